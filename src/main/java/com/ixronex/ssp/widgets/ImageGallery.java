/*
 * Lays out a list of ImageObject images vertically as a swipeable pager with a row of tappable
 * thumbnails beneath it. On construction it sizes the pager from the display and binds mainImage
 * and scrollRoot from the gallery layout. setImages then installs the pager adapter and builds one
 * thumbnail per image in scrollRoot. It links the two so that tapping a thumbnail selects its page
 * and selecting a page highlights its thumbnail. The images and scrollPoints lists are shared by
 * the adapter and the highlight logic.
 */
package com.ixronex.ssp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.object.ImageObject;

import java.util.ArrayList;
import java.util.List;

public class ImageGallery extends LinearLayout {
    /**
     * Pixels trimmed from each side of the display width.
     */
    private static final int PADDING = 50;
    private static final int SCROLL_PTS_SPACING = 5;
    /**
     * Bottom padding under each thumbnail; the thumbnail's background colour shows through this
     * strip as the highlight bar.
     */
    private static final int HIGHLIGHT_THICKNESS = 12;

    private int imageWidth = 0;
    private int imageHeight = 0;
    private List<ImageObject> images;
    private List<ImageView> scrollPoints;

    @BindView(R.id.mainImage) ViewPager mainImage;
    @BindView(R.id.scrollRoot) LinearLayout scrollRoot;

    
    public ImageGallery(Context context) {
        super(context);
        initViews();
    }

    public ImageGallery(Context context, AttributeSet attrs){
        super(context,attrs);
        initViews();
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews(){
        //set the orientation
        this.setOrientation(LinearLayout.VERTICAL);

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        setDimension(size.x, size.y);

        //inflate the view gallery.xml
        LayoutInflater inflater=(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates gallery.xml into this layout, so mainImage and scrollRoot become its children.
        inflater.inflate(R.layout.gallery,this);

        // Must follow the inflate, because binding needs mainImage and scrollRoot in the view
        // tree.
        ButterKnife.bind(this);
    }

    public void setDimension(int width, int height) {
        // Width loses 2 × PADDING, and height scales by the same ratio to keep the display's
        // aspect; for example, 1080 × 1920 gives 980 wide and 1920 × 980 / 1080 = 1742 high.
        this.imageWidth = width - (PADDING * 2);
        // The long cast keeps the height × width product from overflowing int before the division.
        this.imageHeight = (int) (((long) height * this.imageWidth) / width);
    }

    public void setImages(List<ImageObject> images) {
        this.images = images;

        // A null or empty list is stored, but no adapter or thumbnails are set up.
        if (images == null || images.isEmpty()) {
            return;
        }

        mainImage.setAdapter(new ImageGalleryPagerAdapter());
        // Applies the size computed by setDimension to the pager.
        mainImage.getLayoutParams().width = imageWidth;
        mainImage.getLayoutParams().height = imageHeight;


        scrollPoints = new ArrayList<ImageView>();
        if(images.size() > 0){
            for(int i=0; i< images.size(); i++) {
                ImageView img = new ImageView(this.getContext());

                // Each thumbnail is decoded at 100 × 100 pixels.
                Glide.with(this.getContext())
                        .load(images.get(i).getImage())
                        .crossFade()
                        .fitCenter()
                        .override(100, 100)
                        .into(img);

                scrollRoot.addView(img);
                scrollPoints.add(img);
                // addView gave the image LinearLayout params because scrollRoot is a LinearLayout,
                // so this cast holds.
                LayoutParams layoutParams = (LayoutParams) img.getLayoutParams();
                layoutParams.setMargins(SCROLL_PTS_SPACING, 0, SCROLL_PTS_SPACING, 0);
                img.setPadding(0, 0, 0, HIGHLIGHT_THICKNESS);
                // A final copy of the index lets the click listener select this image's page.
                final int position = i;
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainImage.setCurrentItem(position);
                    }
                });
            }
        }

        // The thumbnail row shows only when there is more than one image.
        scrollRoot.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        mainImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Highlights the first thumbnail to match the pager's starting page, since onPageSelected
        // is not fired for the initial page.
        highlightPoint(0);
    }

    private class ImageGalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the list stored by the latest setImages call.
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without a parent and then added to the container; the view itself serves as
            // the page key.
            ImageView img = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.thumbnail, null);
            view.addView(img);

            Glide.with(ImageGallery.this.getContext())
                    .load(images.get(position).getImage())
                    .crossFade()
                    .fitCenter()
                    .into(img);

            return img;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches when the view is the same object that instantiateItem returned.
            return view == object;
        }
    }

    /**
     * Gives the thumbnail at gotoPosition the light blue background and clears all others; a
     * position out of range clears every thumbnail.
     */
    private void highlightPoint(int gotoPosition) {
        for (int i = 0; i < scrollPoints.size(); i++) {
            ImageView point = scrollPoints.get(i);
            if (i == gotoPosition) {
                point.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.light_blue));
            } else {
                point.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
