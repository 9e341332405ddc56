/*
 * Draws the section keys as a vertical strip, dims keys whose sections are not on screen, and
 * turns touches on the strip into section changes. setKeyList supplies the keys,
 * setCurrentScrrenKey the visible ones, and setTextView an optional hint view that shows the
 * touched key. selectedIndex remembers the last reported slot, so a drag notifies the listener
 * only when it crosses into another key's slot.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * 右侧字母索引栏
 * 
 */

public class BdLetterSideBar extends View {

	private LetterChangeListener listener;

	private int selectedIndex = -1;

	private Paint paint = new Paint();

	// 触摸时显示当前字母的提示
	private TextView letterHint;

	public BdLetterSideBar(Context context) {
		super(context);
	}

	public BdLetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BdLetterSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final LetterChangeListener listener = this.listener;
		// Maps the touch height to a slot: height 520 with 26 keys and y 130 gives 130 / 520 * 26
		// = 6.5, truncated to 6. The cast truncates toward zero, so a touch just above the view
		// still yields 0.
		final int c = (int) (y / getHeight() * letters.size());

		switch (action) {
		// Release hides the hint and clears selectedIndex, so the next touch on the same letter
		// jumps the list again.
		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			invalidate();

			if (letterHint != null) {
				letterHint.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			if (oldSelected != c) {
				// Touches beyond the key range are ignored and keep the previous selection.
				if (c >= 0 && c < letters.size()) {
					if (listener != null) {
						listener.onLetterChanged(letters.get(c));
					}

					if (letterHint != null) {

						letterHint.setText(letters.get(c));
						letterHint.setVisibility(View.VISIBLE);

					}

					selectedIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Returns true for every event so the view keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.size() > 0) {

			int height = getHeight(); // 获取对应高度

			int width = getWidth(); // 获取对应宽度

			// Integer division, so leftover pixels sit below the last key.
			int singleHeight = height / letters.size(); // 获取每一个字母的高度

			for (int i = 0; i < letters.size(); i++) {

				String curKey = letters.get(i);

				paint.setAntiAlias(true); // 设置抗锯齿
                paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.bd_letter_font_size));
                if (visibleKeys.contains(curKey)) {
                    paint.setColor(Color.parseColor("#ffffff"));
                } else {
                    // Keys whose sections are not visible are drawn with low alpha.
                    paint.setColor(Color.parseColor("#33ffffff"));
                }
				float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;

				// The baseline sits at three quarters of each slot, which roughly centers the text
				// vertically.
				float yPos = singleHeight * i + singleHeight * 0.75f;

				canvas.drawText(letters.get(i), xPos, yPos, paint);

				// reset clears size and color, which is why both are set again for every key.
				paint.reset(); // 重置画笔

			}

		}
	}
	
    private HashSet<String> visibleKeys = new HashSet<String>();
    
    // 当前显示的key
    public void setCurrentScrrenKey(HashSet<String> keys) {
        // Keeps the caller's set itself; ScrollListener passes a new set on each scroll.
        visibleKeys = keys;
        invalidate();
    }

	// 加入支持任意字符的字母表
	private ArrayList<String> letters = new ArrayList<String>();

	public void setKeyList(ArrayList<String> letters) {
		this.letters.clear();
		// Copies the keys, so later changes to the caller's list do not affect drawing or hit
		// testing.
		this.letters.addAll(letters);
		invalidate();
	}

	/**
	 * 
	 * 设置字母切换监听
	 * 
	 * @param listener
	 */
	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.letterHint = textView;
	}

}
