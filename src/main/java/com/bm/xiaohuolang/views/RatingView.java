/*
 * A five-star rating control: it inflates the view_rating layout into itself, finds the five star
 * ImageViews and registers itself as the click listener of each. A tap maps the tapped star's id
 * to a level from 1 to 5 through setLevel, which stores the level and repaints all five
 * backgrounds: stars up to the level get comment_selected and the rest get comment_unselected.
 * getLevel returns the last stored value, which is 0 until a star is tapped or setLevel is called.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.xiaohuolang.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends LinearLayout implements View.OnClickListener{
	/** 当前星级*/  
    private int level = 0;  
      
    /** 总星数*/  
    private int totalStar;  
    /** 星级图片控件的集合*/  
    private List<ImageView> resourses = new ArrayList<ImageView>();
	/**
	 * The five star views, assigned in init from the ids in view_rating; they are also added to
	 * resourses in order 1 to 5.
	 */
	private ImageView iv_rating1;
	private ImageView iv_rating2;
	private ImageView iv_rating3;
	private ImageView iv_rating4;
	private ImageView iv_rating5;
	/**
	 * Both constructors call init, so a view from XML and one built in code get the same star
	 * setup and click handling.
	 */
	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public RatingView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Inflating with this as the root attaches the layout's children to this LinearLayout, which
	 * is why findViewById on this finds the stars; init must finish before setLevel runs, or the
	 * star fields are still null.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_rating, this);
		iv_rating1 = (ImageView) findViewById(R.id.iv_rating1);
        iv_rating2 = (ImageView) findViewById(R.id.iv_rating2);
        iv_rating3 = (ImageView) findViewById(R.id.iv_rating3);
        iv_rating4 = (ImageView) findViewById(R.id.iv_rating4);
        iv_rating5 = (ImageView) findViewById(R.id.iv_rating5);
        resourses.add(iv_rating1);
        resourses.add(iv_rating2);
        resourses.add(iv_rating3);
        resourses.add(iv_rating4);
        resourses.add(iv_rating5);
        
        iv_rating1.setOnClickListener(this);
        iv_rating2.setOnClickListener(this);
        iv_rating3.setOnClickListener(this);
        iv_rating4.setOnClickListener(this);
        iv_rating5.setOnClickListener(this);
	}
	
	/**
	 * <br>功能简述:监听点击事件，更改等级
	 */
	@Override
	public void onClick(View v) {
		// The tapped view's id picks the level, so tapping the third star calls setLevel(3);
		// clicks from any other id fall to default and change nothing.
		switch (v.getId()) {
		case R.id.iv_rating1:
			setLevel(1);
			break;
		case R.id.iv_rating2:
			setLevel(2);
			break;
		case R.id.iv_rating3:
			setLevel(3);
			break;
		case R.id.iv_rating4:
			setLevel(4);
			break;
		case R.id.iv_rating5:
			setLevel(5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * <br>功能简述:设置等级
	 */
	public void setLevel(int level) {
		// The level is stored as given; for a value outside 1 to 5, updateStarIcons matches no
		// case, so the stored level changes while the stars keep their previous look.
		this.level = level;
		updateStarIcons(this.level);
	}
	
	/**
	 * <br>功能简述:获取等级
	 */
	public int getLevel(){
		return level;
	}
	
	/**
	 * <br>功能简述:更改星级图标
	 */
	private void updateStarIcons(int level) {
		// Each case sets all five backgrounds, so lowering the level also clears the higher stars:
		// going from 4 to 2 turns stars 3, 4 and 5 back to comment_unselected.
		switch (level) {
		case 1:
			iv_rating1.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating2.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating3.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating4.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating5.setBackgroundResource(R.drawable.comment_unselected);
			break;
		case 2:
			iv_rating1.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating2.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating3.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating4.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating5.setBackgroundResource(R.drawable.comment_unselected);
			break;
		case 3:
			iv_rating1.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating2.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating3.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating4.setBackgroundResource(R.drawable.comment_unselected);
	        iv_rating5.setBackgroundResource(R.drawable.comment_unselected);
			break;
		case 4:
			iv_rating1.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating2.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating3.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating4.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating5.setBackgroundResource(R.drawable.comment_unselected);
			break;
		case 5:
			iv_rating1.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating2.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating3.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating4.setBackgroundResource(R.drawable.comment_selected);
	        iv_rating5.setBackgroundResource(R.drawable.comment_selected);
			break;

		// Values other than 1 to 5, including 0, leave every star background as it was.
		default:
			break;
		}
	}
}
