/*
 * Shows a touch pad that draws a marker bitmap centred under the first finger and turns each
 * gesture into a click or a direction code. onTouchEvent records the down and up points and times,
 * sets a fade state and asks for redraws. onDraw reads that state: it draws the marker fully
 * opaque while the finger is down and fades it out after release. On release, a short and still
 * touch goes to the click listener; otherwise directionOf classifies the movement for the action
 * listener. Touches with two or more pointers only trigger a redraw.
 */
package com.ixraren.boxcontroller.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraren.boxcontroller.input.ResourceLookup;

public class TouchPadView extends View {
	protected float downX;// 按下的瞬间X轴坐标记录
	protected float downY;
	protected float upX;// 离开的瞬间X轴坐标记录
	protected float upY;
	/**
	 * Direction codes passed to OnPadActionListener; directionOf can also return -1 for gestures
	 * it ignores.
	 */
	private final static int DIRECT_NO=0;
	private final static int DIRECT_TOP=1;
	private final static int DIRECT_BOTTOM=3;
	private final static int DIRECT_LEFT=2;
	private final static int DIRECT_RIGHT=4;
	/**
	 * Fade states: NOTHING draws nothing, SHOW draws the marker opaque, and CLEAN fades it out and
	 * then returns to NOTHING.
	 */
	private final static int FADE_NOTHING=1;
	private final static int FADE_SHOW=2;
	private final static int FADE_CLEAN=3;
	private Bitmap touchBitmap;//画板背景制作
	
	private Paint paint;
	private float drawX;
	private float drawY;
	private float centerX;
	private float centerY;
	private int bitmapWidth;
	private int bitmapHeight;
	private int fadeState=FADE_NOTHING;
	private int alpha=100;
	private OnPadClickListener clickListener;
	private OnPadActionListener swipeListener;
	private long downTime;
	public TouchPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		this.setClickable(true);
		// In the layout editor the bitmap and paint are never created; fadeState starts at
		// FADE_NOTHING, so onDraw does not reach them there until a touch.
		if (isInEditMode()) return;
		touchBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceLookup.getDrawableId(getContext(),"touch"));
		paint=new Paint();
		bitmapWidth=touchBitmap.getWidth();
		bitmapHeight=touchBitmap.getHeight();
		// These are half the bitmap size, subtracted from the touch point so the marker is centred
		// on the finger; a 121-pixel width gives 60.
		centerX=(float)(bitmapWidth>>1);
		centerY=(float)(bitmapHeight>>1);
	}
    /**
     * A touch counts as moved once either axis changes by more than 10 pixels; together with the
     * 300 ms limit this decides clicks.
     */
    private boolean isMoved(float downX,float downY,float upX,float upY){
    	return Math.abs(downX - upX)>10 || Math.abs(downY - upY)>10;
    }
    
    /**
     * Returns -1 when either axis moved less than 3 pixels, and DIRECT_NO (0) when the
     * straight-line distance is 10 pixels or less. Otherwise the larger axis decides, and ties go
     * horizontal. Example: down (100,100) and up (130,110) give a distance of about 31.6, and |30|
     * >= |10|, so the result is DIRECT_RIGHT.
     */
    private int directionOf(float downX,float downY,float upX,float upY){
    	//-----检测是否为忽略手势----//
		double i = 0;
 			if(Math.abs(downX - upX)< 3 || Math.abs(downY - upY) < 3)
 			return -1;
		
    	//------------检测使用上下左右中的哪一个-------------
    	float xmove=upX-downX;
    	float ymove=upY-downY;
    	i= Math.sqrt(xmove * xmove + ymove * ymove);
    	 if(i> 10){
    		if(Math.abs(xmove)>= Math.abs(ymove)){
    			//x轴方向看大小
	    		if ( xmove>0)
	    		{
	    			return DIRECT_RIGHT;
				}
	    		else
	    		{
	    			return  DIRECT_LEFT;
	    		}
	    	}else{
	    		//y轴方向看大小
	    		if ( ymove>0)
	    		{
	    			return DIRECT_BOTTOM;
				}
	    		else
	    		{
	    			return DIRECT_TOP;
	    		}
	    	}
    	}
		return 0;
    }

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (fadeState) {
		// Redraws every frame at full opacity while the finger is down, so the marker follows
		// moves.
		case FADE_SHOW:
			alpha=255;
			paint.setAlpha(alpha);
			canvas.drawBitmap(touchBitmap,drawX,drawY,paint);
			invalidate();

			break;
		case FADE_CLEAN:
			// Alpha starts at 255 from FADE_SHOW and drops by 10 per frame, so 26 fading frames
			// are drawn (255 down to 5) before the state returns to FADE_NOTHING.
			if(alpha>0){
				paint.setAlpha(alpha);
				canvas.drawBitmap(touchBitmap,drawX,drawY,paint);
				alpha-=10;
				
			}
			else{
				fadeState=FADE_NOTHING;
			}
			invalidate();
			break;
		case FADE_NOTHING:
			break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ( ev.getPointerCount() >= 2 ){
			postInvalidate();
			return true;
		}
		float x=ev.getX(0);
		float y=ev.getY(0);
		long upTime = 0;
		// Every event, including moves handled by the default branch, re-centres the marker on the
		// first pointer.
		drawX=x-centerX;
		drawY=y-centerY;

		switch (MotionEventCompat.getActionMasked(ev)) {
		case MotionEvent.ACTION_DOWN:
			//---获得当前触屏时间，用于一下点击操作（第一次点触屏）
			downTime = System.currentTimeMillis();
			
			downX = x;
			downY = y;

			fadeState=FADE_SHOW;
			//---当处于开始点击时，做一下操作
			if ( swipeListener != null ){
				swipeListener.onPadAction(DIRECT_NO);
			}

			break;
		case MotionEvent.ACTION_UP:
			upTime=System.currentTimeMillis();
			fadeState=FADE_CLEAN;
			//---获取点击后抬起动作坐标
			upX = x;
			upY = y;
			//---当抬起后判断是否为点击操作---//
			//---当滑动距离不大于10视为无滑动，触屏时间小于300毫秒视为点击---//
			if (!isMoved(downX, downY, upX, upY) && (upTime - downTime) < 300){
				if( clickListener != null ){
					clickListener.onPadClick();
					return true;
				}
			}
			//否则把滑动方向交给滑动监听处理
			if( swipeListener != null  ){
				swipeListener.onPadAction(directionOf(downX, downY, upX, upY));
			}
			break;

		default:
			break;
		}
		postInvalidate();
		return true;
	}
	
	public void setActionClick(OnPadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setActionDo(OnPadActionListener switchListener) {
		this.swipeListener = switchListener;
	}

}
