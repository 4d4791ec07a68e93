/*
 * Supplies ViewPager pages, one per image path, each showing the decoded file in a TouchImageView.
 * instantiateItem inflates the page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject can therefore match keys with equals, and destroyItem can cast the
 * key back to a View to remove it.
 */
package vim.lab.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vim.lab.PhotoView.TouchImageView;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class ImagePagerAdapter extends PagerAdapter {
	private List<String> images = null;
	private Context context = null;

	public ImagePagerAdapter(Context context, List<String> images) {
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so no other method indexes it.
		return images != null ? images.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.viewpager_item, container, false);
		TouchImageView imageView = convertView.findViewById(R.id.imageView);
		imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
		container.addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
