package com.talviza.bugukait.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条，按下或滑过某个字母时报告该字母
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private static final String[] LETTERS = { "＋", "我", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener mListener;
	private int mFirst = 0;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/** true 时不显示“＋”和“我” */
	public void setWithoutMe(boolean withoutMe) {
		mFirst = withoutMe ? 2 : 0;
		invalidate();
	}

	private float itemHeight() {
		return getHeight() / (float) (LETTERS.length - mFirst);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = itemHeight();
		mPaint.setTextSize(Math.min(height * 0.8f, getWidth() * 0.8f));
		for (int i = mFirst; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i - mFirst + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int index = mFirst + (int) (event.getY() / itemHeight());
			if (index >= mFirst && index < LETTERS.length && mListener != null) {
				mListener.onItemClick(LETTERS[index]);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
