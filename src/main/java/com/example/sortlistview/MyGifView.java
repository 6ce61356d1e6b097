/*
 * Custom view that decodes a raw GIF resource into an android.graphics.Movie once, when
 * constructed, and plays it in a loop. Each onDraw picks a frame from the uptime elapsed since the
 * first draw, modulo the movie duration, and calls invalidate to ask for the next frame.
 */
package com.example.sortlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralradex.R;

import java.io.InputStream;

public class MyGifView extends View{
	private Movie movie ; //从资源中解码得到的 gif 动画对象
	private long movieStart;//记录动画开始时间

	public MyGifView(Context context, AttributeSet attrs) {

		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyGifView);
		typedArray.recycle();
		InputStream is = getResources()
				.openRawResource(R.drawable.speak_movie);
		// decodeStream can return null, and onDraw then draws nothing.
		movie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {//复写
		long curTime = SystemClock.uptimeMillis();//记录当前系统开机总时长，不包括休眠状态
		// 0 means not started, so the first draw sets the start time.
		if (movieStart == 0) {//初始化开始时间
			movieStart = curTime;
		}
		if (movie != null) {
			int duration = movie.duration();//获取动画总时间（第一帧持续时间+第二帧持续时间+。。。）
			//用当前系统开机时间减去开始时间，就等于已花费的时间，因为movie.setTime的时间只在0-duration动画总持续时间范围
			//，所以用已花费的时间求余duration就等于在当前播放时间里的所花费的时间点，
			int relTime = (int) ((curTime - movieStart) % duration);
			movie.setTime(relTime);//设置时间不能超出动画播放总时间
			movie.draw(canvas, 0, 0);//显示动画当前花费时间对应的帧
			// Asks for another draw from inside onDraw, which keeps the animation running.
			invalidate();
		}
		super.onDraw(canvas);
	}

}
