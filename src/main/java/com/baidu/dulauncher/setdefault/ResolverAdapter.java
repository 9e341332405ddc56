/*
 * Builds the chooser rows. It queries, or takes as given, the activities matching the intent and
 * keeps those tied with the first entry's priority and default flag. It sorts them by display
 * name, puts any extra intents first, then groups runs of equal labels so that duplicates get a
 * second line with the app label or package name. The BaseAdapter methods serve these
 * ResolverItems to the grid or list, inflating the platform's item layouts by name through
 * BdResolverActivity. The adapter reads and writes the activity's packageManager, legacyMode,
 * needsPackageNames, iconSize and currentAppView, so the activity must set packageManager before
 * construction and iconSize before views are inflated.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverAdapter extends BaseAdapter
{
    private BdResolverActivity activity;
    /**
     * Cleared and refilled on every rebuildList call.
     */
    private List<ResolverItem> displayItems;
    /**
     * When null, each rebuild queries the package manager again.
     */
    private final List<ResolveInfo> resolveList;
    private final Intent queryIntent;
    private final Intent extraIntents[];
    private final LayoutInflater inflater;

    public ResolverAdapter(BdResolverActivity activity, Context context,
			Intent intent, Intent extraIntents[], List resolveList,
			int flags)
    {
        super();
        this.activity = activity;
        // The copy lets the component be cleared without changing the caller's intent.
        queryIntent = new Intent(intent);
        queryIntent.setComponent(null);
        this.extraIntents = extraIntents;
        this.resolveList = resolveList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayItems = new ArrayList<ResolverItem>();
        // The list is built right away, so the activity fields that rebuildList reads must already
        // be set.
        rebuildList();
    }

    /**
     * Adds list entries start through end inclusive, which all share one label. A single entry is
     * added with no extra line. A larger group sets needsPackageNames, which turns on the second
     * line for every row. For example, two "Home" entries from apps labeled A and B show A and B;
     * if both apps are labeled A, their package names are shown.
     */
    private void addLabeledGroup(List<ResolveInfo> list, int start, int end,
			ResolveInfo resolveInfo, CharSequence label)
    {
        boolean usePackageNames;
        if ((end + 1) - start == 1) {
                displayItems.add(new ResolverItem(activity, resolveInfo, label, null, null));
                return;
        }
        activity.needsPackageNames = true;
        // application labels that are missing or repeated fall back to package names
        CharSequence firstlabel = resolveInfo.activityInfo.applicationInfo.loadLabel(activity.packageManager);
        if (firstlabel == null)
            usePackageNames = true;
        else
            usePackageNames = false;
        if (!usePackageNames){
            HashSet<CharSequence> hashSet = new HashSet<CharSequence>();
            hashSet.add(firstlabel);
            for (int i = 1 + start; i <= end; i++) {
                ResolveInfo item = list.get(i);
                CharSequence appLabel = item.activityInfo.applicationInfo.loadLabel(activity.packageManager);
                if ((appLabel == null) || (hashSet.contains(appLabel))) {
                    usePackageNames = true;
                    break;
                }
                hashSet.add(appLabel);
            }
            hashSet.clear();
        }

        for (int j = start; j <= end; j++) {
            ResolveInfo item = list.get(j);
            if (usePackageNames) {
                displayItems.add(new ResolverItem(activity, item, label,
            		item.activityInfo.packageName, null));
            } else {
                displayItems.add(new ResolverItem( activity, item, label,
                		item.activityInfo.applicationInfo.loadLabel(activity.packageManager), null));
            }
        }
    }

    private void rebuildList()
    {
        displayItems.clear();
        List<ResolveInfo> list;
        if (resolveList != null) {
            list = resolveList;
        } else{
            // Resolved filters are requested only in legacy mode; default-only matching is always
            // applied.
            list = activity.packageManager.queryIntentActivities(queryIntent, (activity.legacyMode ? PackageManager.GET_RESOLVED_FILTER
								: 0)
								| PackageManager.MATCH_DEFAULT_ONLY);
        }

        if (list != null) {
            int count = list.size();
            if (count > 0) {
                ResolveInfo first = list.get(0);
                // keep only the entries matching the first one's priority and default flag
                for (int j = 1; j < count; j++) {
                    ResolveInfo current = list.get(j);
                    // On the first entry that differs, the inner loop removes it and every entry
                    // after it, shrinking count so the outer loop ends. The list is changed in
                    // place, including a resolveList passed in by the caller.
                    if ((first.priority != current.priority) || (first.isDefault != current.isDefault)) {
                        while (j < count) {
                            list.remove(j);
                            count--;
                        }
                    }
                }
                // Sorting by display name also puts equal labels next to each other, which the
                // grouping below depends on.
                if (count > 1)
                    Collections.sort(list, new ResolveInfo.DisplayNameComparator(activity.packageManager));
        
                // Extra intents go into displayItems ahead of the grouped entries, and only when
                // the query returned at least one entry.
                if (extraIntents != null) {
                    for (int index = 0; index < extraIntents.length; index++) {
                        Intent extraIntent = extraIntents[index];
                        if (extraIntent == null)
                            continue;
                        ActivityInfo activityInfo = extraIntent.resolveActivityInfo(
							activity.getPackageManager(), 0);
                        if (activityInfo == null) {
                            Log.w("ResolverActivity", "No activity found for " + extraIntent);
                        } else {
                            ResolveInfo extraInfo = new ResolveInfo();
                            extraInfo.activityInfo = activityInfo;
                            // A LabeledIntent supplies its own source package, label and icon,
                            // which the label and icon loading then use.
                            if ((extraIntent instanceof LabeledIntent)) {
                                LabeledIntent labeledIntent = (LabeledIntent) extraIntent;
                                extraInfo.resolvePackageName = labeledIntent.getSourcePackage();
                                extraInfo.labelRes = labeledIntent.getLabelResource();
                                extraInfo.nonLocalizedLabel = labeledIntent.getNonLocalizedLabel();
                                extraInfo.icon = labeledIntent.getIconResource();
                            }
                            displayItems.add(new ResolverItem(activity, extraInfo,
                            		extraInfo.loadLabel(activity.getPackageManager()), null, extraIntent));
                        }
                    }
                }
                // Walks the sorted list and closes a group whenever a label differs from the
                // current group's label. For labels A, A, B, position 2 closes group 0..1, and the
                // final call adds 2..2.
                ResolveInfo groupFirst = list.get(0);
                CharSequence groupLabel = groupFirst.loadLabel(activity.packageManager);
                // Reset before grouping, so it ends up true only if some group holds more than one
                // entry.
                activity.needsPackageNames = false;
                int groupStart = 0;
                for (int position = 1; position < count; position++) {
                    // A null label falls back to the package name, both for the group and for each
                    // entry compared with it.
                    if (groupLabel == null)
                        groupLabel = groupFirst.activityInfo.packageName;
                    ResolveInfo info = list.get(position);
                    CharSequence infoLabel = info.loadLabel(activity.packageManager);
                    if (infoLabel == null)
                        infoLabel = info.activityInfo.packageName;
                    if (!infoLabel.equals(groupLabel)) {
                        addLabeledGroup(list, groupStart,
								position - 1, groupFirst, groupLabel);
                        groupStart = position;
                        groupFirst = info;
                        groupLabel = infoLabel;
                    }
                }
                addLabeledGroup(list, groupStart, count - 1, groupFirst, groupLabel);
            }
        }
    }

    /**
     * An empty result finishes the activity; the columns are recomputed only when the count
     * changed.
     */
    public final void refresh()
    {
        int previousCount = getCount();
        rebuildList();
        notifyDataSetChanged();
        int newCount = getCount();
        if (newCount == 0)
            activity.finish();
        else if (newCount != previousCount)
            activity.updateColumns();
    }

    public final int getCount()
    {
        return displayItems.size();
    }

    public final Object getItem(int position)
    {
        return displayItems.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable across rebuilds.
     */
    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // On inflation it prefers the platform grid item layout and falls back to the list item
        // layout; if neither exists it finishes and returns null. The icon is made square at
        // iconSize only here, so recycled views keep that size.
        if (view == null) {
            int layoutId = BdResolverActivity.getLayoutId("resolve_grid_item");
            if (layoutId == 0) {
                layoutId = BdResolverActivity.getLayoutId("resolve_list_item");
            }
            if (layoutId == 0) {
                activity.finish();
                view = null;
                return view;
            }
            view = inflater.inflate(layoutId, parent, false);
            ViewGroup.LayoutParams iconParams = ((ImageView) view.findViewById(BdResolverActivity.getViewId("icon")))
                    .getLayoutParams();
            iconParams.width = (iconParams.height = activity.iconSize);
        }
        ResolverItem item = displayItems.get(position);
        TextView labelView = (TextView) view.findViewById(BdResolverActivity
                .getViewId("text1"));
        TextView extraLabelView = (TextView) view.findViewById(BdResolverActivity
                .getViewId("text2"));
        ImageView iconView = (ImageView) view.findViewById(BdResolverActivity
                .getViewId("icon"));
        labelView.setText(item.displayLabel);
        if (activity.needsPackageNames) {
            extraLabelView.setVisibility(View.VISIBLE);
            extraLabelView.setText(item.extendedInfo);
        } else {
            extraLabelView.setVisibility(View.GONE);
        }
        // Icons are loaded lazily and cached on the item, so later binds reuse them.
        if (item.displayIcon == null) {
            item.displayIcon = activity.loadResolveIcon(item.resolveInfo);
        }
        iconView.setImageDrawable(item.displayIcon);
        // Records the row showing this app so the overlay can anchor to it; when views are
        // recycled, the last bound matching row wins.
        if (LauncherApplication.getInstance().getPackageName().equals(item.resolveInfo.activityInfo.packageName))
            activity.currentAppView = view;
        return view;
    }
}
