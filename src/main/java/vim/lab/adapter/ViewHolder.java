/*
 * Holds a grid cell's image and name views, stored as the cell's tag.
 */
package vim.lab.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView imageView;
	TextView nameView;
}
