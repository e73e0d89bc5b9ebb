/*
 * Draws a two-line karaoke lyric display on the surface holder inherited from LyricView. Lines
 * alternate between a top-left slot and a right-aligned bottom slot. Playback time enters through
 * setTime or setTime1. Each scans forward from indexLine for the line being sung, uses
 * accurateToWord to get how many pixels of it are sung, then repaints through draw or draw1.
 * setTime1 drives a numeric type state that draw1 switches on and the drawing helpers advance,
 * while setTime uses the isFirstLyric, isLast and isEnd flags instead. Before the first line
 * starts, both paths show up to four copies of radioBitmap as a countdown.
 */
package com.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.valratia.R;

import com.player.utils.GlobalParma;

import java.util.List;

public class KtvLyricView extends LyricView {
    String TAG = "KtvLyricView";
    Paint paint_clear;
    Rect rect;
    Shader mShader;
    /**
     * Number of countdown bitmaps to show, capped at 4 and set to 0 once the start time is
     * reached.
     */
    int radioCount = 0;
    /**
     * offsetX is the sung width in pixels of the current line; oldOffsetX is that width at the
     * last draw1 repaint, so setTime1 can skip repaints that move the highlight 10 px or less.
     */
    float offsetX = 0, oldOffsetX;
    /**
     * Word where accurateToWord resumes its search in the current line; reset to 0 when the line
     * changes.
     */
    int indexWord = 0;
    LrcLine nowline;
    Bitmap radioBitmap;
    Rect rect_round;
    /**
     * Collects the text of each line as singing enters it, each followed by two spaces;
     * addSingLyricsTitle can put a title in front.
     */
    StringBuffer singLyrics = new StringBuffer();
    /**
     * State computed for the current line in setTime1 before it is compared with type.
     */
    int tempType;
    /**
     * When false, initPaint, setTime1 and draw hand off to LyricView, and initData skips resetting
     * this class's countdown and offsets.
     */
    public boolean isOffset = true;
    /**
     * Solid-color paint for lines drawn without the sung gradient; paint carries the gradient
     * shader instead.
     */
    Paint paint_nor;
    /**
     * Unsung colors indexed by LrcLine.singerType, so singerType must be 0, 1 or 2; any other
     * value throws inside the drawing try blocks and that frame is abandoned.
     */
    int[] color_back = {0xFFFFA21C, 0xFF45BDE9, 0xFFFF48A4};
    /**
     * State for the setTime1/draw1 path: 0 before initData, 1 after it, 10 to 13 during the
     * countdown, 20 for the first frame after the start, 21 to 29 while lines are sung or between
     * lines (odd-indexed lines from 26), plus 10 on the last line, 40 to clear and 41 once
     * cleared.
     */
    int type = 0;

    public KtvLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = "KtvLyricView";
    }

    @Override
    void initData(List<LrcLine> lyr_list) {
        // type is set to 1 whatever isOffset is; that lets canDraw return true and lets setTime1
        // get past its type < 1 check.
        super.initData(lyr_list);
        if (isOffset) {
            offsetX = 0;
            indexWord = 0;
            radioCount = 0;
            radioBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_record_start);
        }
        type = 1;
    }

    @Override
    void initPaint() {
        if (!isOffset)
            super.initPaint();
        else {
            textSize = GlobalParma.getTextSize(textSize, true);

            // The three paints share the bold typeface and size: paint draws the line being sung
            // and later gets a gradient shader, paint_nor draws solid-color lines, and
            // paint_shadow draws the black copy under text in draw.
            paint = new Paint();
            paint.setTextSize(textSize);
            paint.setColor(0xFF45BDE9);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStrokeWidth(2);

            paint_nor = new Paint();
            paint_nor.setTextSize(textSize);
            paint_nor.setAntiAlias(true);
            paint_nor.setStyle(Paint.Style.FILL);
            paint_nor.setTypeface(Typeface.DEFAULT_BOLD);
            paint_nor.setStrokeWidth(2);

            paint_shadow = new Paint();
            paint_shadow.setTextSize(textSize);
            paint_shadow.setAntiAlias(true);
            paint_shadow.setStyle(Paint.Style.FILL);
            paint_shadow.setTypeface(Typeface.DEFAULT_BOLD);
            paint_shadow.setColor(Color.BLACK);
        }
    }

    /**
     * True from initData (type 1) through the clear step (type 40); false before initData and
     * after the view has been cleared (41).
     */
    public boolean canDraw() {
        return type > 0 && type <= 40;
    }

    /**
     * Advances the type state from the playback time in milliseconds and calls draw1 only when the
     * picture must change: on each countdown step, on the first frame after the start, once per
     * gap, and while singing when the highlight moves back or more than 10 px forward.
     */
    public synchronized void setTime1(int time) {
        if (!isOffset) {
            super.setTime(time);
            return;
        }

        // type 0 means initData has not run, so there are no lines to scan.
        if (type < 1) {// 没初始化!
            return;
        }

        int i;
        if (startTime - time <= 0) {// 已到开始时间
            // The scan resumes at indexLine, so lines before it are not searched again.
            radioCount = 0;
            for (i = indexLine; i < totalLine; i++) {
                LrcLine line = lyr_list.get(i);// 先并行向后取
                // The first call after the start only switches into state 20. draw1 then draws
                // both lines unsung and moves type to 21, and matching against a line waits for
                // the next call.
                if (type < 20) {
                    type = 20;
                    radioCount = 0;
                    draw1();
                    break;
                }
                if (time >= line.starttime
                        && time <= line.starttime + line.lasttime) {// if 1 歌词正在唱
                    indexLine = i;
                    nowline = line;
                    // isNewLine must be read before accurateToWord, which sets oldLine to
                    // indexLine itself; read afterwards it would be false.
                    boolean isNewLine = oldLine != indexLine;
                    if (line.wordArray != null && line.wordArray.size() > 0)
                        offsetX = accurateToWord(time, line, lineWidths[i]);

                    tempType = i % 2 == 0 ? 21 : 26;
                    if (i == totalLine - 1)// 最后一句
                        tempType += 10;
                    // Keeps the advanced state tempType + 1 instead of resetting it on every tick.
                    // drawSingingLyric sets 27 once an odd line's highlight passes 50 px.
                    if (type != tempType + 1)
                        type = tempType;
                    if (isNewLine) {
                        singLyrics.append(line.lineText + "  ");
                        oldLine = indexLine;
                    }

                    // Moving from 40 to 48 px skips draw1 and moving from 40 to 52 px draws; a
                    // smaller offset, as on a new line, always draws.
                    if (offsetX < oldOffsetX || offsetX - oldOffsetX > 10) {
                        draw1();
                        oldOffsetX = offsetX;
                    }
                    break;
                } else if (i == totalLine - 1
                        || (time >= line.starttime + line.lasttime && time < lyr_list
                        .get(i + 1).starttime)

                ) {// if 2 上一句唱完 到下一句没开始
                    // drawLineOverLyric moved 23 to 24 or 28 to 29 after painting the gap once, so
                    // later ticks in the same gap draw nothing.
                    if (type == 24 || type == 29)// if 2.1 已全为底色
                        break;
                    indexLine = i;
                    nowline = line;
                    // Between lines the whole line counts as sung. oldOffsetX is reset to 0, so
                    // the next sung line repaints only once its offset exceeds 10 px.
                    offsetX = lineWidths[i].width;
                    oldOffsetX = 0;

                    // Uses 23 for even lines and 28 for odd ones, plus 10 on the last line. Once
                    // time passes the end of the last line the state becomes 40, and draw1 clears
                    // the view.
                    type = i % 2 == 0 ? 23 : 28;
                    if (i == totalLine - 1) {// 最后一句
                        type += 10;
                        if (time > line.starttime + line.lasttime)
                            type = 40;
                    }
                    draw1();
                    break;
                }
            }

        } else {
            // 尚未到开始时间：倒计时
            if (type <= 10 || type >= 20) {// if new load lyric
                type = 10;
                indexLine = 0;
                offsetX = 0;
                radioCount = 0;
                draw1();
            }
            // Within 6 s of the start, count is the whole seconds left, capped at 4; for example
            // 3500 ms left gives 3. A redraw happens only when that number changes, entering state
            // 12, which drawRound needs and draw1 then moves to 13.
            if (startTime - time <= 6000 && type != 12) {
                int count = (startTime - time) / 1000;
                if (count > 4)
                    count = 4;
                if (count != radioCount) {
                    type = 12;
                    radioCount = count;
                    draw1();
                }
            }
        }

    }

    /**
     * Paints the current type inside a locked canvas. States 10, 12 and 40 advance type here after
     * drawing, and drawSingingLyric and drawLineOverLyric advance some states themselves.
     */
    void draw1() {
        if (type > 40 || type < 10)
            return;
        try {
            // rect waits until viewWidth is positive, and without rect no canvas is locked.
            if (rect == null && viewWidth > 0)
                rect = new Rect(0, 0, viewWidth, viewHeight);
            if (rect != null)
                canvas = sfh.lockCanvas(rect);
            if (canvas != null) {
                // paint_clear erases with PorterDuff CLEAR. The view is cleared here only when the
                // paint is first created; after that each helper clears at its own start.
                if (paint_clear == null) {
                    paint_clear = new Paint();
                    paint_clear.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.CLEAR));
                    canvas.drawRect(rect, paint_clear);
                }

                switch (type) {
                    case 10:
                    case 20:
                        drawBackLyric(true);
                        type++;
                        break;
                    case 12:
                        drawRound();
                        type++;
                        break;
                    case 21:
                    case 22:
                    case 31:
                    case 32:
                        drawSingingLyric(true);
                        break;
                    case 23:
                    case 33:// 第一句没正在唱, 不需要画家色
                        drawLineOverLyric(true);
                        break;
                    case 26:
                    case 27:
                    case 36:
                    case 37:
                        drawSingingLyric(false);
                        break;
                    case 28:
                    case 38:// 第二句没正在唱, 不需要画家色
                        drawLineOverLyric(false);
                        break;
                    // No break follows, so execution falls into default, which also just breaks.
                    case 40:// 全部结束，清屏
                        canvas.drawRect(rect, paint_clear);
                        type++;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while drawing, such as an index past the end of lyr_list or
            // lineWidths, abandons the frame; finally still posts the canvas.
            return;
        } finally {
            if (canvas != null)
                sfh.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Draws two lines in their singers' unsung colors: the top one at (firstX, firstY) and the
     * bottom one right-aligned. With isFirstUp the pair is indexLine and indexLine + 1, otherwise
     * indexLine - 1 and indexLine, so both indexes must exist.
     */
    void drawBackLyric(boolean isFirstUp) {
        if (canvas == null)
            return;
        if (type < 10 || type > 40)
            return;

        if (rect == null)
            rect = new Rect(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, paint_clear);

        int index;
        int size;
        LrcLine line;
        String text;
        if (isFirstUp) {// 1.取indexLine的颜色为底色，indexLine+1颜色为家色
            index = indexLine;
        } else {// 2.取indexLine-1的颜色为底色，indexLine的颜色为家色
            index = indexLine - 1;
        }
        size = lineWidths[index].size;
        line = lyr_list.get(index);
        text = line.lineText;
        paint_nor.setTextSize(size);
        // The shadow stays set on paint_nor, so later draws with this paint are shadowed too.
        paint_nor.setColor(color_back[line.singerType]);
        paint_nor.setShadowLayer(2, 1, 2, Color.BLACK);
        canvas.drawText(text, firstX, firstY, paint_nor);

        if (isFirstUp) {
            index = indexLine + 1;
        } else {
            index = indexLine;
        }
        size = lineWidths[index].size;
        line = lyr_list.get(index);
        text = line.lineText;
        // For example viewWidth 720, text width 300 and firstX 20 give secondX 400, so the line
        // ends 20 px from the right edge.
        secondX = viewWidth - lineWidths[index].width - firstX;

        paint_nor.setTextSize(size);
        paint_nor.setColor(color_back[line.singerType]);
        canvas.drawText(text, secondX, secondY, paint_nor);

    }

    /**
     * Draws the countdown: both lines unsung, plus radioCount copies of radioBitmap from (radioX,
     * radioY) stepped right by the first line's text size. For example size 40 and radioCount 3
     * place them at radioX, radioX + 40 and radioX + 80.
     */
    void drawRound() {
        if (canvas == null)
            return;
        if (type != 12)
            return;
        drawBackLyric(true);
        int size = lineWidths[0].size;
        paint.setTextSize(size);
        for (int i = 0; i < radioCount; i++) {
            canvas.drawBitmap(radioBitmap, radioX + i * size, radioY, paint);
        }
    }

    /**
     * Draws the current pair with paint's gradient on the sung line. With isFirstUp, indexLine is
     * sung on top and indexLine + 1 waits below. Otherwise indexLine is sung in the bottom slot.
     * The top slot shows indexLine - 1 in the sung color until offsetX passes 50 px, then
     * indexLine + 1 in its unsung color.
     */
    void drawSingingLyric(boolean isFirstUp) {
        if (canvas == null)
            return;
        if (type < 20 || type > 40)
            return;
        if (nowline == null)
            return;

        if (rect == null)
            rect = new Rect(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, paint_clear);

        int index;
        int size;
        boolean isChangeLyric = false;
        // Only odd lines choose here: state 26 moves to 27 the first time offsetX exceeds 50 px,
        // and 27 keeps the next line on top from then on.
        if (isFirstUp) {
        } else {
            if (type == 27) {// 第一句结束
                isChangeLyric = true;
            } else if (type == 26 && offsetX > 50) {
                isChangeLyric = true;
                type++;// type==27
            }
        }
        LrcLine line;
        String text;

        if (isFirstUp) {
            index = indexLine;
        } else if (isChangeLyric) {
            index = indexLine + 1;
        } else {
            index = indexLine - 1;
        }
        size = lineWidths[index].size;

        line = lyr_list.get(index);
        text = line.lineText;
        if (isFirstUp) {
            paint.setTextSize(size);

            // With CLAMP, text left of firstX + offsetX gets the sung color 0xFF7CF000 and text
            // from 10 px further gets the singer's color, with the two blended in between; offsetX
            // equal to the line width shows the whole line sung.
            mShader = new LinearGradient(firstX + offsetX, firstY, firstX
                    + offsetX + 10, firstY, 0xFF7CF000, color_back[nowline.singerType],
                    Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            canvas.drawText(text, firstX, firstY, paint);
        } else {
            paint_nor.setTextSize(size);
            paint_nor.setColor(!isChangeLyric ? 0xFF7CF000 : color_back[line.singerType]);
            canvas.drawText(text, firstX, firstY, paint_nor);
        }
        // On the last line (states above 30) no line follows the top one, so the bottom slot is
        // left empty.
        if (isFirstUp && type > 30) {
            return;
        }
        if (isFirstUp) {
            index = indexLine + 1;
        } else {
            index = indexLine;
        }
        size = lineWidths[index].size;
        line = lyr_list.get(index);
        text = line.lineText;
        secondX = viewWidth - lineWidths[index].width - firstX;

        if (!isFirstUp) {
            paint.setTextSize(size);
            mShader = new LinearGradient(secondX + offsetX, secondY, secondX
                    + offsetX + 10, secondY, 0xFF7CF000, color_back[nowline.singerType],
                    Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            canvas.drawText(text, secondX, secondY, paint);
        } else {
            paint_nor.setTextSize(size);
            paint_nor.setColor(color_back[line.singerType]);
            canvas.drawText(text, secondX, secondY, paint_nor);
        }
    }

    /**
     * True only for 21, 26, 31 and 36, the states first set when a line starts being sung.
     */
    boolean isContainStartSing() {
        for (int i = 21; i <= 36; i += 5) {
            if (type == i)
                return true;
        }
        return false;
    }

    /**
     * Draws a pair during a gap, with the finished line fully in the sung color, and advances type
     * so setTime1 skips later ticks of that gap. With isFirstUp, indexLine is on top and indexLine
     * + 1 below; otherwise indexLine + 1 is on top and indexLine in the bottom slot.
     */
    void drawLineOverLyric(boolean isFirstUp) {
        if (canvas == null)
            return;
        if (type < 20 || type > 40)
            return;
        if (nowline == null)
            return;

        if (rect == null)
            rect = new Rect(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, paint_clear);

        // type is advanced before drawing, so the type > 30 check below sees 34 rather than 33.
        type++;
        int index;
        int size;
        LrcLine line;
        String text;
        if (isFirstUp) {
            index = indexLine;
        } else {
            index = indexLine + 1;
        }
        size = lineWidths[index].size;

        line = lyr_list.get(index);
        text = line.lineText;
        int largeColor;
        if (isFirstUp) {
            largeColor = 0xFF7CF000;
        } else {
            largeColor = color_back[line.singerType];
        }

        paint_nor.setTextSize(size);
        paint_nor.setColor(largeColor);

        canvas.drawText(text, firstX, firstY, paint_nor);

        if (isFirstUp && type > 30) {
            return;
        }
        if (isFirstUp) {
            index = indexLine + 1;
        } else {
            index = indexLine;
        }
        size = lineWidths[index].size;
        line = lyr_list.get(index);
        text = line.lineText;
        if (isFirstUp) {
            largeColor = color_back[line.singerType];
        } else {
            largeColor = 0xFF7CF000;
        }
        secondX = viewWidth - lineWidths[index].width - firstX;

        paint_nor.setTextSize(size);
        paint_nor.setColor(largeColor);
        canvas.drawText(text, secondX, secondY, paint_nor);
    }

    /**
     * Counterpart of setTime1 for draw: sets indexLine, offsetX, radioCount and the isFirstLyric,
     * isLast and isEnd flags from the time in milliseconds, then redraws on every call.
     */
    @Override
    public synchronized void setTime(int time) {
        if (!isInited)
            return;
        // Both flags are recomputed on each call and set again below only when indexLine is the
        // last line.
        isEnd = false;
        isLast = false;

        if (startTime - time <= 0) {// 已到开始时间
            radioCount = 0;
            for (int i = indexLine; i < totalLine; i++) {
                LrcLine line = lyr_list.get(i);
                if (time >= line.starttime
                        && time <= line.starttime + line.lasttime) {// 歌词正在唱
                    indexLine = i;
                    // Even-indexed lines are drawn on top, odd ones in the bottom slot.
                    isFirstLyric = i % 2 == 0;
                    // Read before accurateToWord changes oldLine, as in setTime1.
                    boolean isNewLine = oldLine != indexLine;
                    if (line.wordArray != null && line.wordArray.size() > 0)
                        offsetX = accurateToWord(time, line, lineWidths[i]);
                    if (i == totalLine - 1)// 最后一句
                        isLast = true;
                    if (isNewLine) {
                        singLyrics.append(line.lineText + "  ");
                        oldLine = indexLine;
                    }
                    break;
                } else if (i == totalLine - 1
                        || (time >= line.starttime && time < lyr_list
                        .get(i + 1).starttime)) {// 上一句唱完 到下一句没开始
                    indexLine = i;
                    isFirstLyric = i % 2 == 0;
                    // Between lines the finished line is shown fully sung.
                    offsetX = lineWidths[i].width;
                    if (i == totalLine - 1) {// 最后一句
                        isLast = true;
                        if (time > line.starttime + line.lasttime)
                            isEnd = true;
                    }
                    break;
                }
            }
        } else {
            // 尚未到开始时间：倒计时，最多4个
            if (startTime - time <= 6000) {
                radioCount = (startTime - time) / 1000;
                if (radioCount > 4)
                    radioCount = 4;
            } else {
                radioCount = 0;
            }
            indexLine = 0;
            offsetX = 0;
            isFirstLyric = true;
        }
        draw();
    }

    // 计算当前时间在该句中已唱部分的宽度
    private float accurateToWord(int time, LrcLine line, LyricView.LineWidth lineWidth) {
        // Searches words from indexWord onward: a word in progress adds its sung fraction to the
        // widths before it, and a finished word waiting for the next counts in full. Example:
        // preWidth 40, width 20, start 1000 ms, lasttime 400 ms and time 1100 ms give 40 + 20 *
        // 100 / 400 = 45. An exception, such as words shorter than wordArray, yields 0.
        float offset_word = 0;
        try {
            // Because oldLine is updated here, callers that compare it with indexLine must do so
            // before calling.
            if (oldLine != indexLine) {// 换句后从第一个字开始找
                indexWord = 0;
                oldLine = indexLine;
            }
            int size = line.wordArray.size();
            for (int i = indexWord; i < size; i++) {
                LrcWord word = line.wordArray.get(i);
                if (time >= word.starttime
                        && time <= word.starttime + word.lasttime) {// 这个字正在唱
                    indexWord = i;
                    offset_word = lineWidth.words[i].preWidth
                            + lineWidth.words[i].width * ((float) (time - word.starttime) / word.lasttime);
                    return offset_word;
                }
                if (i == size - 1
                        || (time >= word.starttime && time < line.wordArray.get(i + 1).starttime)) {// 这个字唱完 下一个字没开始
                    indexWord = i;
                    offset_word = lineWidth.words[i].preWidth + lineWidth.words[i].width;
                    return offset_word;
                }
            }
        } catch (Exception e) {
        }
        return offset_word;
    }

    /**
     * Clears the view on each call and leaves it blank once isEnd holds. While radioCount is
     * positive it draws the countdown with both lines unsung; otherwise it draws the pair with the
     * gradient on indexLine.
     */
    @Override
    void draw() {
        if (!isOffset) {
            super.draw();
            return;
        }
        try {
            if (rect == null)
                rect = new Rect(0, 0, viewWidth, viewHeight);
            canvas = sfh.lockCanvas(rect);
            // Returning here still runs finally, which posts the canvas if it was locked.
            if (canvas == null || !isInited)
                return;// 防止出现异常

            if (paint_clear == null) {
                paint_clear = new Paint();
                paint_clear.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.CLEAR));
            }
            canvas.drawRect(rect, paint_clear);// 清除上一次的内容

            if (isEnd)
                return;

            int size;
            if (radioCount > 0) {// 刚刚开始播放的时候
                size = lineWidths[indexLine].size;
                if (lineWidths[indexLine].sizeChanged)
                    paint.setTextSize(size);
                paint_nor.setTextSize(size);
                paint_shadow.setTextSize(size);
                for (int i = 0; i < radioCount; i++) {
                    canvas.drawBitmap(radioBitmap, radioX + i * size, radioY, paint);
                }

                LrcLine line = lyr_list.get(indexLine);
                String text = line.lineText;

                paint_nor.setColor(color_back[line.singerType]);
                // Each text is drawn twice: first in black shifted 1 px right and 2 px down as a
                // shadow, then in color on top.
                canvas.drawText(text, firstX + 1, firstY + 2, paint_shadow);
                canvas.drawText(text, firstX, firstY, paint_nor);

                secondX = viewWidth - lineWidths[indexLine + 1].width - firstX;
                size = lineWidths[indexLine + 1].size;
                paint_nor.setTextSize(size);
                paint_shadow.setTextSize(size);
                text = lyr_list.get(indexLine + 1).lineText;
                canvas.drawText(text, secondX + 1, secondY + 2, paint_shadow);
                canvas.drawText(text, secondX, secondY, paint_nor);
                return;
            }
            size = lineWidths[indexLine].size;
            LrcLine line = lyr_list.get(indexLine);
            String text = line.lineText;
            // Even line: the sung line goes on top with the gradient, and the next line sits
            // right-aligned below unless this is the last line.
            if (isFirstLyric) {
                paint.setTextSize(size);
                paint_shadow.setTextSize(size);

                if (offsetX == 0)
                    paint.setColor(color_back[line.singerType]);
                else {
                    mShader = new LinearGradient(firstX + offsetX, firstY, firstX
                            + offsetX + 10, firstY, 0xFF7CF000, color_back[line.singerType],
                            Shader.TileMode.CLAMP);
                    paint.setShader(mShader);
                }
                canvas.drawText(text, firstX + 1, firstY + 2, paint_shadow);
                canvas.drawText(text, firstX, firstY, paint);

                if (!isLast) {
                    line = lyr_list.get(indexLine + 1);
                    paint_nor.setColor(color_back[line.singerType]);
                    size = lineWidths[indexLine + 1].size;
                    paint_nor.setTextSize(size);
                    paint_shadow.setTextSize(size);

                    secondX = viewWidth - lineWidths[indexLine + 1].width - firstX;
                    text = lyr_list.get(indexLine + 1).lineText;
                    canvas.drawText(text, secondX + 1, secondY + 2, paint_shadow);
                    canvas.drawText(text, secondX, secondY, paint_nor);
                }
            } else {
                // Odd line: once offsetX passes twice the text size, for example 81 px at size 40,
                // the top slot previews the next line. Before that it keeps the previous line in
                // the sung color, and on the last line it stays empty.
                if (offsetX > size * 2 && !isLast) {
                    line = lyr_list.get(indexLine + 1);
                    paint_nor.setColor(color_back[line.singerType]);
                    size = lineWidths[indexLine + 1].size;
                    paint_nor.setTextSize(size);
                    paint_shadow.setTextSize(size);

                    text = lyr_list.get(indexLine + 1).lineText;
                    canvas.drawText(text, firstX + 1, firstY + 2, paint_shadow);
                    canvas.drawText(text, firstX, firstY, paint_nor);
                } else if (!isLast) {
                    paint_nor.setColor(0xFF7CF000);
                    size = lineWidths[indexLine - 1].size;
                    paint_nor.setTextSize(size);
                    paint_shadow.setTextSize(size);
                    text = lyr_list.get(indexLine - 1).lineText;
                    canvas.drawText(text, firstX + 1, firstY + 2, paint_shadow);
                    canvas.drawText(text, firstX, firstY, paint_nor);
                }

                size = lineWidths[indexLine].size;
                paint.setTextSize(size);
                paint_shadow.setTextSize(size);

                // Right-aligns the current line in the bottom slot, as in drawBackLyric.
                secondX = viewWidth - lineWidths[indexLine].width - firstX;
                LrcLine line1 = lyr_list.get(indexLine);

                if (offsetX == 0)
                    paint.setColor(color_back[line1.singerType]);
                else {
                    mShader = new LinearGradient(secondX + offsetX, secondY, secondX
                            + offsetX + 10, secondY, 0xFF7CF000, color_back[line1.singerType],
                            Shader.TileMode.CLAMP);
                    paint.setShader(mShader);
                }

                text = lyr_list.get(indexLine).lineText;
                canvas.drawText(text, secondX + 1, secondY + 2, paint_shadow);
                canvas.drawText(text, secondX, secondY, paint);
            }
        } catch (Exception e) {
            return;
        } finally {
            if (canvas != null)
                sfh.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Returns the buffer itself; addSingLyricsTitle may later replace it with a new one.
     */
    public StringBuffer getSingLyrics() {
        return singLyrics;
    }

    /**
     * A non-empty buffer is replaced rather than cleared, so the title starts the new text; on an
     * empty buffer the title is just appended.
     */
    public void addSingLyricsTitle(String title) {
        if (singLyrics.length() > 0)
            singLyrics = new StringBuffer();
        singLyrics.append(title);
    }
}
