/*
 * Reads the files of the folder named by the "images_path" extra once, sorts them by name in
 * descending order, and shows them through an inline grid adapter that loads each one with Glide.
 * One ImageView, fullView, serves as the full-screen viewer. An item click loads the file into it
 * and shows it, and a click on it (handled by this activity's onClick) or a back press hides it
 * again. Back leaves the screen only when fullView is already hidden.
 */
package com.sylarex.newthinker.camera;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.view.CommonToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Grid of a camera's snapshots in folder "images_path" (newest first) under the camera's UID
 * "snap"; a tap shows the picture full screen, a tap on it or back returns to the grid.
 */
public class GridViewGalleryActivity extends BaseActivity {

    /**
     * Filled once in initView; the grid does not reload if the folder changes.
     */
    private final List<File> images = new ArrayList<File>();
    private ImageView fullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_grid_layout);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(getIntent().getStringExtra("snap"));
        // A missing "images_path" extra makes new File throw. A path that is not a folder or
        // cannot be read gives null, which leaves the grid empty.
        File[] files = new File(getIntent().getStringExtra("images_path")).listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
            // Snapshot names are their date and time, so name order is time order.
            Collections.sort(images, Collections.<File>reverseOrder());
        }
        fullView = (ImageView) findViewById(R.id.gallery_full);
        // The activity is the click listener, so onClick below hides the picture.
        fullView.setOnClickListener(this);
        // Cell height is 110 dp, turned into pixels once for all cells.
        final int cellHeight = DensityUtil.dip2px(context, 110);
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only ImageViews built below are ever returned, so a recycled cell casts cleanly.
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(context);
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide drops any earlier load on a recycled cell, so the cell does not show the
                // previous picture.
                Glide.with(context).load(images.get(position)).centerCrop().into(cell);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No centerCrop here, so the full view keeps its own scale type.
                Glide.with(context).load(images.get(position)).into(fullView);
                fullView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        fullView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picture and only then leaves the screen.
        if (fullView.getVisibility() == View.VISIBLE) {
            fullView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
