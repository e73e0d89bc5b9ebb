/*
 * Draws a two-row karaoke lyric display in which the current line and the next line swap rows as
 * playback time advances. init or initData copies the lines and measures each one. A line's font
 * is shrunk until the line fits the width, and per-word offsets are recorded. setTime picks the
 * current line from a time in the units of the lines' start times, and asks for a redraw only when
 * the line or the end state changes. onDraw places the text from indexLine, isFirstLyric, isLast
 * and isEnd, and nothing is drawn until initData has succeeded on a non-empty list.
 */
package com.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.player.utils.GlobalParma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicLyricView extends View {

	private static final String TAG = "MusicLyricView";

	private static final int TEXTSIZE = 20;

	/**
	 * Row Y positions are in density-independent units; init scales them to pixels, so before init
	 * the rows sit at the unscaled values.
	 */
	private static final float LINE_ONE_Y = 13;

	private static final float LINE_TWO_X = 120f;

	private static final float LINE_TWO_Y = 47f;

	private static final float LINE_THREE_Y = 73f;

	private static final float OFFSET_TEXT_CHANGE = 50;

	/**
	 * Left margin for the top row, and the margin on each side that init subtracts from the screen
	 * width to get mMaxWidth.
	 */
	private static final float OFFSET = 10;

	private float firstX = OFFSET;

	private float firstY = LINE_TWO_Y;

	private float secondX = LINE_TWO_X;

	private float secondY = LINE_THREE_Y;

	private float radioX = OFFSET;

	private float radioY = LINE_ONE_Y;

	private int startTime;

	private Paint paint;

	private Paint paint_shadow;
	
	private Paint paint_nor;

	private Bitmap radioBitmap;

	private float offsetX 		= 0;
	private int indexLine 		= 0;
	private int indexWord 		= 0;
	private int oldLine			= 0;
	private int totalLine		= 0;
	private int viewWidth		= 0;
	private int viewHeight		= 0;
	private boolean isFirstLyric	= true;
	private boolean isInited		= false;
	private boolean isLast			= false;
	private boolean isEnd			= false;
	private int radioCount			= 0;

	private List<LrcLine> lyr_list;

	private int mMinWidth;
	private int mMaxWidth;

	private LineWidth[] mWidths;

	private static int COLOR_WHITE = Color.WHITE;

	private static int COLOR_SHADOW = Color.BLACK;

	private Shader mShader;
	private int textSize = TEXTSIZE;

	public MusicLyricView(Context context) {
		super(context);
	}

	public MusicLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scaling rounds to the nearest pixel: with density 2.0, LINE_TWO_Y 47 becomes 94 and TEXTSIZE
	 * 20 becomes 40. mMaxWidth is the screen width minus 20, so a 1080-pixel screen gives 1060.
	 */
	public void init(List<LrcLine> list, DisplayMetrics dm) {
		float scaleD = dm.density;
		int wid = dm.widthPixels;
		mMaxWidth = wid - (int) (OFFSET * 2);
		textSize = (int) (TEXTSIZE * scaleD + 0.5f);
		radioY = (int) (LINE_ONE_Y * scaleD + 0.5f);
		firstY = (int) (LINE_TWO_Y * scaleD + 0.5f);
		secondY = (int) (LINE_THREE_Y * scaleD + 0.5f);
		initData(list);
	}

	/**
	 * Drawing is switched off and a redraw requested before the list is rebuilt, so onDraw never
	 * reads a half-built mWidths. If the copied list is empty, isInited stays false and the view
	 * draws nothing.
	 */
	public void initData(List<LrcLine> list) {
		isInited = false;
		invalidate();
		
		lyr_list = new ArrayList<LrcLine>();
		lyr_list.addAll(list);
		if (lyr_list != null && lyr_list.size() > 0) {
            // initPaint may replace textSize through GlobalParma, so every per-line size below
            // starts from that result.
            initPaint();

            totalLine = lyr_list.size();
            mWidths = new LineWidth[totalLine];

            for (int i = 0; i < totalLine; i++) {
                mWidths[i] = new LineWidth();
                LineWidth lw = mWidths[i];
                LrcLine line = lyr_list.get(i);
                if (line != null && line.lineText != null && line.lineText.length() > 0) {
                    lw.width = paint.measureText(line.lineText);
                    lw.size = textSize;
                    // shrink the text until the line fits the available width
                    while (mMaxWidth > 0 && lw.width > mMaxWidth) {
                        lw.sizeChanged = true;
                        lw.size = lw.size * 2 / 3;
                        paint.setTextSize(lw.size);
                        lw.width = paint.measureText(line.lineText);
                    }

                    // Words are measured at the line's possibly shrunk size, because paint still
                    // holds it here. preWidth is the sum of the widths before each word: widths 30
                    // and 40 give preWidth 0 and 30. A null or empty word keeps width 0 but still
                    // gets its preWidth.
                    if (line.wordArray != null && line.wordArray.size() > 0) {
                        List<LrcWord> words = line.wordArray;
                        lw.wordsNumber = words.size();
                        lw.words = new WordWidth[lw.wordsNumber];

                        float oldWidth = 0;
                        for (int j = 0; j < lw.wordsNumber; j++) {
                            lw.words[j] = new WordWidth();
                            lw.words[j].preWidth = oldWidth;
                            LrcWord lrcword = words.get(j);
                            if (lrcword != null && lrcword.word != null && lrcword.word.length() > 0) {
                                lw.words[j].width = paint.measureText(lrcword.word);
                                oldWidth += lw.words[j].width;
                            }
                        }
                    }
                    // Restores the base size so the next line is measured from full size rather
                    // than from this line's shrunk one.
                    if (lw.sizeChanged) paint.setTextSize(textSize);
                }

                if (i == 0) {
                    startTime = line.starttime;
                }
            }
            indexLine = 0;
            // -1 matches no index, so the first setTime after a rebuild always triggers a redraw.
            oldLine = -1;
            secondX = LINE_TWO_X;
            isLast = false;
            isFirstLyric = true;
            isEnd = false;
            isInited = true;
        }
	}

	private void initPaint() {
		textSize = GlobalParma.getTextSize(textSize, true);
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		
		paint.setStyle(Paint.Style.FILL);
		
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStrokeWidth(2);

		paint_shadow = new Paint();
		paint_shadow.setTextSize(textSize);
		paint_shadow.setAntiAlias(true);
		paint_shadow.setStyle(Paint.Style.FILL);
		paint_shadow.setTypeface(Typeface.DEFAULT_BOLD);
		paint_shadow.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		try {
            if (isInited && !isEnd) {
                if (isFirstLyric) {
                    paint.setTextSize(mWidths[indexLine].size);
                    paint_shadow.setTextSize(mWidths[indexLine].size);
                    canvas.drawText(lyr_list.get(indexLine).lineText, firstX + 1, firstY + 2, paint_shadow);
                    canvas.drawText(lyr_list.get(indexLine).lineText, firstX, firstY, paint);

                    if (!isLast) {
                        paint.setTextSize(mWidths[indexLine + 1].size);
                        paint_shadow.setTextSize(mWidths[indexLine + 1].size);
                        // Right-aligns the bottom row: with mMaxWidth 1060, a line width of 400
                        // and firstX 10, secondX = 650.
                        secondX = mMaxWidth - mWidths[indexLine + 1].width - firstX;
                        canvas.drawText(lyr_list.get(indexLine + 1).lineText, secondX + 1, secondY + 2, paint_shadow);
                        canvas.drawText(lyr_list.get(indexLine + 1).lineText, secondX, secondY, paint);
                    }
                } else {
                    if (!isLast) {
                        paint.setTextSize(mWidths[indexLine + 1].size);
                        paint_shadow.setTextSize(mWidths[indexLine + 1].size);
                        canvas.drawText(lyr_list.get(indexLine + 1).lineText, firstX + 1, firstY + 2, paint_shadow);
                        canvas.drawText(lyr_list.get(indexLine + 1).lineText, firstX, firstY, paint);
                    }
                    paint.setTextSize(mWidths[indexLine].size);
                    paint_shadow.setTextSize(mWidths[indexLine].size);
                    secondX = mMaxWidth - mWidths[indexLine].width - firstX;
                    canvas.drawText(lyr_list.get(indexLine).lineText, secondX + 1, secondY + 2, paint_shadow);
                    canvas.drawText(lyr_list.get(indexLine).lineText, secondX, secondY, paint);
                }
            }
        } catch(Exception e){
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}

	/**
	 * Synchronized so two time updates cannot interleave their changes to indexLine and oldLine.
	 * The scan starts at the current line, so the index only moves forward; a time before the
	 * first line's start resets it to 0.
	 */
	public synchronized void setTime(int time) {
        if (isInited) {
            boolean wasEnd = isEnd;
            isEnd = false;
            isLast = false;

            if (startTime - time <= 0) {
                for (int i = indexLine; i < totalLine; i++) {
                    LrcLine line = lyr_list.get(i);
                    // First match: the time lies within line i's own span, from its start to start
                    // + duration.
                    if (time >= line.starttime && time <= line.starttime + line.lasttime) {
                        indexLine = i;
                        isFirstLyric = (i % 2 == 0) ? true : false;
                        if (i == totalLine - 1) isLast = true;
                        break;
                    } else if ((i == (totalLine - 1)) || (time >= line.starttime && time < lyr_list.get(i + 1).starttime)) {
                        indexLine = i;
                        isFirstLyric = (i % 2 == 0) ? true : false;
                        if (i == totalLine - 1) {
                            isLast = true;
                            if (time > line.starttime + line.lasttime) isEnd = true;
                        }
                        break;
                    }
                }
            } else {
                indexLine = 0;
                isFirstLyric = true;
            }

            // Redraws only when the line or the end state changes, not on every time tick.
            if (indexLine != oldLine || isEnd != wasEnd) {
                oldLine = indexLine;
                invalidate();
            }
        }
	}

	/**
	 * Turns drawing off until the next successful initData.
	 */
	public void resetView() {
		isInited = false;
		invalidate();
	}
	
	/**
	 * Layout data for one lyric line: its pixel width, the text size it is drawn at, whether that
	 * size was shrunk, and the widths of its words.
	 */
	class LineWidth {
        float width;
        int wordsNumber;
        WordWidth words[];
        boolean sizeChanged = false;
        int size;

		@Override
		public String toString() {
			return "LineWidth [width=" + width + ", wordsNumber="
					+ wordsNumber + ", sizeChanged=" + sizeChanged + ", size="
					+ size + ", words=" + Arrays.toString(words) + "]";
		}
	}

	/**
	 * Width of one word, and its X offset from the start of its line.
	 */
	class WordWidth {
        float width;
        float preWidth;

        @Override
        public String toString() {
            return "WordWidth [width=" + width + ", preWidth=" + preWidth + "]";
        }
    }
	
	/**
	 * oldLine is left unchanged, so the next setTime redraws only if the line it finds differs
	 * from the last one drawn.
	 */
	public void initLine() {
		indexLine 	= 0;
	}
	
	public void show() {
		invalidate();
	}
	
}
