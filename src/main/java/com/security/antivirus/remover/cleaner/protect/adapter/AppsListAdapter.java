/*
 * Feeds a list view with app entries, each row showing the icon, name, short formatted size,
 * version and a pulsing uninstall image. setItems copies the given list, sorts it with
 * SortComparator by the stored sort setting and copies the result into visibleItems. The count,
 * item lookup and row building all read visibleItems. Tapping a row opens a warning dialog whose
 * two buttons each remove that entry from visibleItems and refresh the list.
 */
package com.security.antivirus.remover.cleaner.protect.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.security.antivirus.remover.cleaner.protect.R;
import com.security.antivirus.remover.cleaner.protect.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;

public class AppsListAdapter extends BaseAdapter {
    /**
     * Package-private so the dialog listeners can remove entries directly, while items keeps the
     * full sorted list.
     */
    ArrayList<AppsListItem> visibleItems;
    Context context;
    private ArrayList<AppsListItem> items;
    private Animation animation;
    private ImageView uninstallButton;
    AppPrefs prefs;


    public AppsListAdapter(Context context) {
        super();
        this.context = context;
        // SortComparator reads the sort setting through this on every comparison.
        prefs = AppPrefs.getInstance(context);
        this.items = new ArrayList<>();
        this.visibleItems = new ArrayList<>(this.items);
    }

    /**
     * The content line shows the package name; confirm starts the system uninstall for the item,
     * and cancel (the ignore button) only hides it from the list.
     */
    void showConfirmDialog(AppsListItem item) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.threat))
                .setContentText(item.getPackageName())
                .setConfirmText(context.getString(R.string.uninstall))
                .setCancelText(context.getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new UninstallDialogListener(this, item))
                .setCancelClickListener(new RemoveDialogListener(this, item))
                .show();
    }

    /**
     * Rebuilding visibleItems from items brings back any entries the dialogs had hidden.
     */
    public void sortItems() {
        Collections.sort(this.items, new SortComparator(this));
        this.visibleItems = new ArrayList<>(this.items);
    }

    public void setItems(ArrayList<AppsListItem> items) {
        // Sorting works on this copy, so the caller's list keeps its own order.
        this.items = new ArrayList<>(items);
        sortItems();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift when an entry is removed, so hasStableIds reports false.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppsListItem item = visibleItems.get(position);
        // Each call inflates a fresh row and wires its click to this position's item.
        LinearLayout rowView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_blackapp, null);

        rowView.setOnClickListener(new ItemClickListener(this, item));

        // The icon view is filled only once setIcon has given the item a drawable, since items
        // start with none.
        if (item.getIcon() != null) {
            ImageView icon = (ImageView) rowView.findViewById(R.id.app_icon);
            icon.setImageDrawable(item.getIcon());
        }

        TextView name = (TextView) rowView.findViewById(R.id.app_name);
        name.setText(item.getAppName());

        TextView size = (TextView) rowView.findViewById(R.id.app_size);
        size.setText(Formatter.formatShortFileSize(context, item.getSize()));

        TextView version = (TextView) rowView.findViewById(R.id.app_version);
        version.setText(item.getVersion());

        uninstallButton = (ImageView) rowView.findViewById(R.id.app_uninstall);
        // The animation is loaded per row so each row's image pulses on its own; the two fields
        // end up holding the most recently built row's.
        animation = AnimationUtils.loadAnimation(context, R.anim.scale_up_down);
        uninstallButton.startAnimation(animation);


        return rowView;
    }

    @Override
    public boolean isEmpty() {
        return visibleItems.size() == 0;
    }
}
