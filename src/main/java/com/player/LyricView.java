/*
 * Draws two rows of karaoke lyrics on a transparent SurfaceView placed above other windows. init
 * scales the font size and row positions by screen density and calls initData, which copies the
 * lines, measures each one (shrinking the font until it fits) and the running offsets of its
 * words, then marks the view ready. setTime maps a playback time to the current line and redraws
 * only when that line or the end state changes. Even-indexed lines always sit on the upper left
 * row and odd ones on the lower right-aligned row, so the current line and its successor swap
 * rows. onMeasure supplies the size used for clearing and right alignment.
 */
package com.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lyric display panel
 */
public class LyricView extends SurfaceView implements SurfaceHolder.Callback {

   String TAG = "LyricView";

   SurfaceHolder sfh;

   Paint paint, paint_shadow;

   Canvas canvas;

   List<LrcLine> lyr_list;

   float radioX = 10, radioY = 13;

   /**
    * Row positions in pixels; init overwrites firstY and secondY with density-scaled values, and
    * firstX also serves as the right margin of the lower row.
    */
   float firstX = 10, firstY = 47;

   float secondX = 120, secondY = 73;

   /**
    * indexLine is the current line, oldLine the last drawn line (-1 forces the first draw), and
    * startTime the first line's start time.
    */
   int indexLine = 0, oldLine = -1, totalLine = 0, startTime;

   int viewWidth = 0, viewHeight = 0;
   int mMaxWidth = 0, mMinWidth = 0;
   
   boolean isFirstLyric = true, isLast = false, isEnd = false;

   boolean isInited = false;

   LineWidth[] lineWidths;

   public LyricView(Context context, AttributeSet attr) {
      super(context, attr);

      setZOrderOnTop(true);
      sfh = getHolder();
      sfh.addCallback(this);
      sfh.setFormat(PixelFormat.TRANSPARENT);
   }

   public void init(List<LrcLine> list, DisplayMetrics dm) {
      if (list == null || list.isEmpty() || dm == null) {
         return;
      }
      float density = dm.density;

      // Lines wider than the screen width minus 20 px get a smaller font in initData.
      mMaxWidth = dm.widthPixels - 20;
      
      //按屏幕密度换算字号和行位置
      textSize = (int) (LyricDefine.TEXTSIZE * density + 0.5f);
      // With density 2, textSize becomes (int)(20*2+0.5)=40 and the rows land at y 26, 94 and 146.
      radioY = (int) (LyricDefine.LINE_ONE_Y * density + 0.5f);
      firstY = (int) (LyricDefine.LINE_TWO_Y * density + 0.5f);
      secondY = (int) (LyricDefine.LINE_THREE_Y * density + 0.5f);
      
      initData(list);
   }

   void initData(List<LrcLine> list) {
      resetView();
      // The list is copied so later additions or removals in the caller's list don't shift the
      // indexes used here.
      lyr_list = new ArrayList<LrcLine>();
      lyr_list.addAll(list);

      if (lyr_list == null || lyr_list.size() <= 0)
         return;
      
      // initPaint runs before measuring so that widths use the current textSize.
      initPaint();
      totalLine = lyr_list.size();
      lineWidths = new LineWidth[totalLine];
      for (int i = 0; i < totalLine; i++) {
         lineWidths[i] = new LineWidth();
         LineWidth lw = lineWidths[i];
         LrcLine line1 = lyr_list.get(i);
         if ((line1 != null) && (line1.lineText != null) && (line1.lineText.length() > 0)) {
            lw.width = paint.measureText(line1.lineText); 
            lw.size = textSize;
            
            /**
             * 文字宽度超过最大宽度时, 逐步调小字号.
             */
            while(mMaxWidth > 0 && lw.width > mMaxWidth){
               lw.sizeChanged = true;
               // Integer shrink: size 40 with width 900 and limit 700 becomes 26, then the line is
               // remeasured; the loop repeats until it fits.
               lw.size = lw.size * 2/3;
               paint.setTextSize(lw.size);
               lw.width = paint.measureText(line1.lineText);
            }
            
            // Word widths are measured while the paint still holds the shrunk size, so they match
            // the line's drawn size.
            if ((line1.wordArray != null) && (line1.wordArray.size() > 0)) {
               List<LrcWord> wordArray = line1.wordArray;
               lw.wordsNumber = wordArray.size();

               lw.words = new WordWidth[lw.wordsNumber];
               float tempWidth = 0;
               for (int j = 0; j < lw.wordsNumber; j++) {
                  lw.words[j] = new WordWidth();
                  // preWidth is the summed width of the earlier words, so widths 30 and 40 give
                  // preWidth 0 and 30; null or empty words add 0.
                  lw.words[j].preWidth = tempWidth;
                  LrcWord m_tgTmpLrcWord = wordArray.get(j);
                  if (m_tgTmpLrcWord != null && m_tgTmpLrcWord.word != null && m_tgTmpLrcWord.word.length() > 0) {
                     lw.words[j].width = paint.measureText(m_tgTmpLrcWord.word);
                     tempWidth += lw.words[j].width;
                  }
               }
            }
            // Restores the base size so the next line starts measuring from textSize.
            if(lw.sizeChanged){
               paint.setTextSize(textSize);
            }
         }

         // setTime compares against this first start time to decide whether playback has reached
         // the lyrics yet.
         if (i == 0) {
            startTime = line1.starttime;
         }
      }
      
      // Resets the cursor; oldLine -1 makes the first setTime call draw.
      indexLine = 0;
      oldLine = -1;
      secondX = LyricDefine.LINE_TWO_X;
      isLast = false;
      isFirstLyric = true;
      isEnd = false;
      isInited = true;
   }

   int textSize = 20;

   void initPaint() {
      paint = new Paint();
      paint.setTextSize(textSize);
      paint.setColor(LyricDefine.COLOR_WHITE);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setStrokeWidth(2);

      paint_shadow = new Paint();
      paint_shadow.setTextSize(textSize);
      paint_shadow.setAntiAlias(true);
      paint_shadow.setStyle(Paint.Style.FILL);
      paint_shadow.setTypeface(Typeface.DEFAULT_BOLD);
      paint_shadow.setColor(LyricDefine.COLOR_SHADOW);
   }

   public synchronized void setTime(int time) {
      if (!isInited) {
         return;
      }

      boolean wasEnd = isEnd;
      isEnd = false;
      isLast = false;

      if ((startTime - time) > 0) {
         indexLine = 0;
         isFirstLyric = true;
      }
      else {
         // The scan starts at the current line, so within a song it only moves forward; only a
         // time before startTime returns it to 0.
         for (int i = indexLine; i < totalLine; i++) {
            LrcLine line = lyr_list.get(i);
            // First match: the time lies inside [starttime, starttime + lasttime].
            if ( (time >= line.starttime) && (time <= (line.starttime + line.lasttime))) {
               indexLine = i;
               // An even index puts the current line on the upper row.
               if (i % 2 == 0) {
                  isFirstLyric = true;
               }
               else {
                  isFirstLyric = false;
               }
               if (i == (totalLine - 1)) {
                  isLast = true;
               }
               break;
            }

            if ((i != (totalLine - 1)) && (time < line.starttime || time >= lyr_list.get(i + 1).starttime)) {
               continue;
            }

            indexLine = i;
            if (i % 2 == 0) {
               isFirstLyric = true;
            }
            else {
               isFirstLyric = false;
            }
            if (i == (totalLine - 1)) {
               isLast = true;
               if (time > (line.starttime + line.lasttime)) {
                  isEnd = true;
               }
            }
            break;
         }
      }
      // Redraws only when the current line or the end state changes, not on every time update.
      if (indexLine != oldLine || isEnd != wasEnd) {
         oldLine = indexLine;
         draw();
      }
   }

   /**
    * Stores the measured size that draw and clearDraw use for the clear rectangle and the right
    * alignment.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      /** 获得可视区域的宽度 */
      viewWidth = getMeasuredWidth();
      /** 获得可视区域的高度 */
      viewHeight = getMeasuredHeight();
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {

   }

   /**
    * Marks the view uninitialised so setTime ignores calls, then clears the surface.
    */
   public void resetView() {
      isInited = false;
      clearDraw();
   }

   /**
    * Only resets the cursor; oldLine is kept, so the next setTime redraws only if the line
    * differs.
    */
   public void initLine() {
      indexLine = 0;
   }

   void draw() {
      try {
         // lockCanvas returns null when the surface is unavailable, and the finally block posts
         // only a canvas that was locked.
         Rect rect = new Rect(0, 0, viewWidth, viewHeight);
         canvas = sfh.lockCanvas(rect);
         if (canvas == null || !isInited)
            return;

         Paint paint_clear = new Paint();
         // CLEAR wipes the previous frame to transparent before drawing.
         paint_clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
         canvas.drawRect(rect, paint_clear);

         // Once isEnd is set, the cleared frame is posted with no text.
         if (!isEnd) {
            /*** 说明当前是第一行歌词 */
            if (isFirstLyric) {

               paint.setTextSize(lineWidths[indexLine].size);
               paint_shadow.setTextSize(lineWidths[indexLine].size);

               // The black shadow is drawn first at (+1, +2) so the white text overlays it.
               canvas.drawText(lyr_list.get(indexLine).lineText, firstX + 1, firstY + 2, paint_shadow);
               canvas.drawText(lyr_list.get(indexLine).lineText, firstX, firstY, paint);

               // The last line has no successor, so only the upper row is drawn.
               if (!isLast) {

                  paint.setTextSize(lineWidths[indexLine + 1].size);
                  paint_shadow.setTextSize(lineWidths[indexLine + 1].size);

                  // Right-aligns the lower row with a firstX margin: view width 720 and line width
                  // 300 give x = 410.
                  secondX = viewWidth - lineWidths[indexLine + 1].width - firstX;
                  canvas.drawText(lyr_list.get(indexLine + 1).lineText, secondX + 1, secondY + 2, paint_shadow);
                  canvas.drawText(lyr_list.get(indexLine + 1).lineText, secondX, secondY, paint);
               }
            } else {
               // For an odd current line, its successor is shown ahead on the upper row and the
               // current one on the lower row.
               if (!isLast) {

                  paint.setTextSize(lineWidths[indexLine + 1].size);
                  paint_shadow.setTextSize(lineWidths[indexLine + 1].size);

                  canvas.drawText(lyr_list.get(indexLine + 1).lineText, firstX + 1, firstY + 2, paint_shadow);
                  canvas.drawText(lyr_list.get(indexLine + 1).lineText, firstX, firstY, paint);
               }

               paint.setTextSize(lineWidths[indexLine].size);
               paint_shadow.setTextSize(lineWidths[indexLine].size);

               secondX = viewWidth - lineWidths[indexLine].width - firstX;
               canvas.drawText(lyr_list.get(indexLine).lineText, secondX + 1, secondY + 2, paint_shadow);
               canvas.drawText(lyr_list.get(indexLine).lineText, secondX, secondY, paint);
            }
         }

      } catch (Exception ex) {
      } finally {
         if (canvas != null) {
            sfh.unlockCanvasAndPost(canvas);
         }
      }
   }

   /**
    * Locks the whole surface and clears it to transparent; resetView calls it before new lyrics
    * are loaded.
    */
   void clearDraw() {
      if(sfh != null){
         canvas = sfh.lockCanvas();
      }
      if ( canvas != null ) {
         Paint paint_clear = new Paint();
         paint_clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
         Rect rect = new Rect(0, 0, viewWidth, viewHeight);
         canvas.drawRect(rect, paint_clear);
         sfh.unlockCanvasAndPost(canvas);
      }
   }

   /**
    * Base sizes and positions in density-independent units, scaled in init, plus ARGB colours.
    */
   public interface LyricDefine {
      public final static int TEXTSIZE = 20;

      public final static float OFFSET = 10;

      public final static float OFFSET_TEXT_CHANGE = 500;

      public final static float LINE_ONE_Y = 13 , LINE_TWO_Y = 47, LINE_TWO_X = 120, LINE_THREE_Y = 73;

      public final static int COLOR_WHITE = 0xFFFFFFFF, COLOR_ORANGE = 0xFFFFA21C, COLOR_BLUE = 0xFF45BDE9, COLOR_PINK = 0xFFFF48A4,
            COLOR_SHADOW = 0xFF000000, COLOR_GREEN = 0xFF7CF000;
   }

   public boolean isInited() {
      return isInited;
   }
   
   public void show(){
      draw();
   }

   /**
    * Per-line layout cached by initData: measured width, font size to draw with, whether that size
    * was shrunk, and per-word widths; draw reads width and size.
    */
   class LineWidth {
      float width;

      int wordsNumber, size;

      boolean sizeChanged = false;
      
      WordWidth[] words;

      @Override
      public String toString() {
         return "LineWidth [width=" + width + ", wordsNumber=" + wordsNumber + ", sizeChanged=" + sizeChanged + ", size=" + size + ", words=" + Arrays.toString(words) + "]";
      }
   }

   /**
    * A word's width and its x offset from the start of its line.
    */
   class WordWidth {
      float width, preWidth;

      @Override
      public String toString() {
         return "WordWidth [width=" + width + ", preWidth=" + preWidth + "]";
      }
   }
}
