/*
 * Backs a grid with one cell per image path, showing each file decoded from disk with its matching
 * name. getCount, getItem and getView index imagePaths and imageNames by the same position.
 * getView inflates a new cell, keeps its views in a ViewHolder stored as the cell's tag, and reads
 * them back from the tag when the grid hands in a recycled cell.
 */
package vim.lab.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class ImageGridAdapter extends BaseAdapter{
	private Activity activity;
	private String[] imagePaths;
	/**
	 * Must have at least as many entries as imagePaths, because getCount uses imagePaths.length
	 * and getView reads this array at the same position.
	 */
	private String[] imageNames;
	
	/**
	 * This adapter's own, so it lets go of its activity with it.
	 */
	private LayoutInflater inflater=null;
    
    public ImageGridAdapter(Activity activity, String[] imagePaths, String[] imageNames) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.imageNames = imageNames;
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return imagePaths.length;
    }
 
    public Object getItem(int position) {
        return imagePaths[position];
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
          
        ViewHolder holder=new ViewHolder();
        
        // Only a new cell is inflated and searched for its views; a recycled cell already carries
        // its ViewHolder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_single, null);
            holder.nameView = convertView.findViewById(R.id.grid_name);
            holder.imageView=convertView.findViewById(R.id.grid_image);        
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }
 
       holder.nameView.setText(imageNames[position]);
       // decodeFile returns null for a path it cannot decode, which leaves the cell's image empty.
       Bitmap bitmap = BitmapFactory.decodeFile(imagePaths[position]);
       holder.imageView.setImageBitmap(bitmap);
        
        return convertView;
    }
}
