/*
 * Backs a grid of image tiles for a post. Each list entry is a picture, given either as a local
 * file path or as a server file name. While isShowAdd is true, one extra tile after the last entry
 * acts as the add button. When the list size becomes exactly seven through the constructor,
 * addData or delete, the add tile is turned off. addData tags each new entry with the index it is
 * added at, and updateDataByPath uses that tag to replace it. A click on a tile goes to the
 * OnClickItem callback with its position, and a click on a tile's delete icon removes that entry
 * here.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaCountThumbEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.SquareLayout;

import java.util.ArrayList;

public class MyCenterMyFabuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private OnClickItem onClickItem;
	private ArrayList<FleaCountThumbEntity> arrayList;
	/**
	 * When true, getCount reports one tile past the list for the add button.
	 */
	boolean isShowAdd = true;// 是否显示添加的+号--false代表没存在+

	private String imageUrl;

	public MyCenterMyFabuAdapter(Context context, LayoutInflater inflater,
			ArrayList<FleaCountThumbEntity> arrayList) {
		this.inflater = inflater;
		this.context = context;
		this.arrayList = arrayList;
		// A list passed in with exactly seven entries starts without the add tile; the list must
		// be non-null here.
		if (arrayList.size() == 7) {
			isShowAdd = false;
		}
	}

	public void setOnClickItem(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;
	}

	@Override
	public int getCount() {
		// For example, 3 pictures with the add tile give 4 tiles, and position 3 is the add tile;
		// a null list yields 1 either way.
		if (isShowAdd) {
			return arrayList == null ? 1 : arrayList.size() + 1;
		} else {
			return arrayList == null ? 1 : arrayList.size();
		}

	}

	public ArrayList<FleaCountThumbEntity> getData() {
		return arrayList;
	}

	public boolean isShowAdd() {
		return isShowAdd;
	}

	public void setShowAdd(boolean isShow) {
		this.isShowAdd = isShow;
	}

	/**
	 * 删除
	 * 
	 * @param position
	 */
	public void delete(int position) {
		// Positions outside the list, such as the add tile's, are ignored. After a removal, a size
		// of exactly 7 turns the add tile off and any other size turns it on.
		if (arrayList.size() > position) {
			arrayList.remove(position);
			if (arrayList.size() == 7) {
				isShowAdd = false;
			} else {
				isShowAdd = true;
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 添加数据
	 * 
	 * @param info
	 * @return
	 */
	public int addData(FleaCountThumbEntity info) {
		// The tag is the index the entry is about to take; for example, a list of 2 gives tag 2.
		// It is returned so the caller can later address the entry through updateDataByPath.
		info.setTag(arrayList.size());
		arrayList.add(info);
		if (arrayList.size() == 7) {
			isShowAdd = false;
		}
		notifyDataSetChanged();
		return info.getTag();
	}

	/**
	 * 通过tag找到并实现刷新
	 * 
	 * @param info
	 */
	public void updateDataByPath(FleaCountThumbEntity info) {
		// Replaces the entry at the index stored in its tag, so the tag must still be a valid
		// index.
		arrayList.set(info.getTag(), info);
		notifyDataSetChanged();

	}

	/**
	 * 通过索引找到并实现刷新
	 * 
	 * @param info
	 */
	public void updateDataByIndexof(FleaCountThumbEntity info, int indexof) {
		// Stores the index in the tag so that later updateDataByPath calls address the same slot.
		info.setTag(indexof);
		arrayList.set(indexof, info);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so no image or visibility state carries over
		// between tiles.
		convertView = inflater.inflate(R.layout.layout_job_img_item, parent,
				false);
		ViewHolder holder = new ViewHolder();
		holder.image = (CanCutImageView) convertView
				.findViewById(R.id.img_job_item);
		holder.delete = (ImageView) convertView.findViewById(R.id.delete);
		holder.squareLayout = (SquareLayout) convertView
				.findViewById(R.id.squareLayout);
		convertView.setTag(holder);

		// The add tile is the position equal to the list size, and only while isShowAdd is true.
		if (isShowAdd && arrayList.size() == position) {
			// 对最后一个位置的处理
			holder.image.setImageResource(R.drawable.img_fabu);
			holder.delete.setVisibility(View.GONE);
		} else {
			holder.delete.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.job_img_bg);
			// The default and error images for a network load are the same background image.
			holder.image.setDefaultImageResId(R.drawable.job_img_bg);
			holder.image.setErrorImageResId(R.drawable.job_img_bg);
			//相机新拍摄的图片 // 本地图片
			if (arrayList.get(position).getBd_path() != null) {
				Bitmap bit = RequestManager.getBitmapLruCache().get(
						arrayList.get(position).getBd_path());
				if (bit == null) {
					try {
						// 对位图进行可能比较耗时间的压缩，放在主线程中
						bit = BitmapFactory.decodeFile(arrayList.get(position)
								.getBd_path());
						if (bit != null) {
							// The thumbnail is a third of each side; for example, 3000x2400
							// becomes 1000x800 before it is cached.
							bit = ThumbnailUtils.extractThumbnail(bit,
									bit.getWidth() / 3, bit.getHeight() / 3);
							
							RequestManager.getBitmapLruCache().put(
									arrayList.get(position).getBd_path(), bit);
							if (bit != null) {
								holder.image.setImageBitmap(bit);
							}
						}
					} catch (Exception e) {
					}

				} else {
					holder.image.setImageBitmap(bit);
				}
			} else if(arrayList.get(position).getFile() != null){
				//网络图片
				holder.image.setImageUrl(UrlConstant.uplodfile + arrayList.get(position).getFile(), RequestManager.getImageLoader(), 0);
			}
			
		}
		// A 1:1 proportion keeps every tile square.
		holder.squareLayout.setViewSizeProportion(1f, 1f);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItem != null) {
					// For the add tile, the position passed is the one equal to the list size.
					onClickItem.clickItem(position);
				}
			}
		});
		// The delete listener is attached to every tile; on the add tile the icon is hidden, and
		// delete would ignore its out-of-range position.
		holder.delete.setOnClickListener(new deleteClickListener(position));
		return convertView;
	}

	public class ViewHolder {
		public CanCutImageView image;
		ImageView delete;
		SquareLayout squareLayout;
	}

	/**
	 * Keeps the position captured at bind time; after a removal, notifyDataSetChanged rebinds the
	 * tiles, so new listeners get the current positions.
	 */
	class deleteClickListener implements View.OnClickListener {

		int position;

		public deleteClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View paramView) {
			delete(position);
		}
	}

}
