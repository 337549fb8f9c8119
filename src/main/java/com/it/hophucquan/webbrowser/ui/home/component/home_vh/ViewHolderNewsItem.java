/*
 * Holds one news row, finding its title, source text, image, source image and wrapper views by id
 * with findViewById rather than ButterKnife.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderNewsItem extends BaseViewHolder {
    public CustomHomeViewTextView titleTextView;
    public CustomHomeViewTextView sourceTextView;
    public ImageView imageView;
    public ImageView sourceImageView;
    public LinearLayout wrapper;

    public ViewHolderNewsItem(View itemView) {
        super(itemView);

        // findViewById returns null for an id that is not in the layout, so any of these fields
        // may be null if the inflated layout lacks that id.
        titleTextView = itemView.findViewById(R.id.TextView);
        sourceTextView = itemView.findViewById(R.id.SourceTextView);
        imageView = itemView.findViewById(R.id.ImageView);
        sourceImageView = itemView.findViewById(R.id.SourceImageView);
        wrapper = itemView.findViewById(R.id.Wrapper);
    }
}
