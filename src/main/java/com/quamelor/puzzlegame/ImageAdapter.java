/*
 * Turns a list of GameImage records into grid cells for one row layout, chosen by resourceId, and
 * reuses inflated cells through a ViewHolder kept in each view's tag. Every layout gets the small
 * image. The level layout adds a cleared badge, the my-score layout a time label and the challenge
 * layout a grid size label. The image view's id is set to the item position so click handlers can
 * recover it.
 */
package com.quamelor.puzzlegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelor.puzzlegame.data.GameImage;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GameImage> gameImageList;
	private ArrayList<Bitmap> imageIconBitMapList;

	private int resourceId;
	private LayoutInflater mInflater;

	public ImageAdapter(Context c, ArrayList<GameImage> gameImageList, int resourceId) {
		mContext = c;
		this.resourceId=resourceId;
		this.gameImageList = gameImageList;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return gameImageList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	/**
	 * Caches the child views of an inflated row so recycled rows skip findViewById. Only the
	 * fields that match resourceId are filled and the rest stay null.
	 */
	public static class ViewHolder {
		ImageView imageView;
		ImageView clearImageView;
		
		TextView textview;
	}
	

	@Override
	public View getView(int position, View convertView,ViewGroup parent) 
	{

		ViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(resourceId,null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.levelGridImage);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setPadding(0, 0, 0, 0);

			// Any other layout, such as the gallery one, matches none of these and gets only the
			// image view.
			if(R.layout.level_image_row==resourceId)//in case of level image list
				holder.clearImageView = (ImageView) convertView.findViewById(R.id.levelGridImageClear);
			
			else if(R.layout.level_myscore_row==resourceId)// in case of level myscore
				holder.textview= (TextView)convertView.findViewById(R.id.timeMyscore);
			
			else if(R.layout.level_challenge_row==resourceId) //in case of challenge
				holder.textview= (TextView)convertView.findViewById(R.id.timeChalenge);
			
			convertView.setTag(holder);
			Log.i("inside if image adapter",""+position);

		} 
		else 
		{
			Log.i("inside else image adapter",""+position);
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(gameImageList.get(position).getSmallImageSrc());
		
		holder.imageView.setId(position);
		
		if(R.layout.level_image_row==resourceId)//in case of level image list
		{
			// The completion status is a string. Only "true" shows the cleared badge; any other
			// value hides it, which also resets recycled rows.
			if(gameImageList.get(position).getGameComplitionStatus().equals("true"))
			{
				holder.clearImageView.setVisibility(View.VISIBLE);
			}	
			else
				holder.clearImageView.setVisibility(View.GONE);
		}	
		else if(R.layout.level_myscore_row==resourceId)// in case of level myscore
		{
			// The string "false" means no recorded time and clears the label. Otherwise the first
			// three characters are dropped, so "00:01:23" shows as "01:23".
			if(!gameImageList.get(position).getTime().equals("false"))
			holder.textview.setText(gameImageList.get(position).getTime().substring(3));
			else
				holder.textview.setText("");
		}
		else if(R.layout.level_challenge_row==resourceId) //in case of challenge
		{
			// A type such as "3 to 4" becomes the label "3X4". A type that matches none of the
			// four leaves whatever text the label already had.
			if(gameImageList.get(position).getType().equals("3 to 4"))
			{
				holder.textview.setText("3X4");
			}
			if(gameImageList.get(position).getType().equals("4 to 5"))
			{
				holder.textview.setText("4X5");
			}
			if(gameImageList.get(position).getType().equals("5 to 7"))
			{
				holder.textview.setText("5X7");
			}
			if(gameImageList.get(position).getType().equals("6 to 8"))
			{
				holder.textview.setText("6X8");
			}
				
		}
		return convertView;

	}

}
