/*
 * newInstance stores the folder in the arguments, and onCreateView reads it back to fill
 * resources. For the recent folder, resources comes from RecentResources. Otherwise it comes from
 * all of the user's stored resources, filtered in memory by the folder's cfid. The view is a title
 * over a ListView whose adapter gets each name in the same order as resources. A tapped position
 * therefore indexes resources directly.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.AccountBinderHelper;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.util.ScreenTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * A bookshelf folder's resources: the recently viewed ones for cfid -65281, else the user's
 * stored resources in the folder. A tap opens one.
 */
public class FolderShelfFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Matched against the folder's cfid to choose the recently viewed list instead of the database
     * query.
     */
    static final long RECENT_FOLDER = -65281L;

    /**
     * Row i of the adapter is always resources.get(i), because both are filled in one pass in the
     * same order.
     */
    private final List<Resource> resources = new ArrayList<Resource>();
    private AccountBinderHelper folderOperator;

    /** ownerId and unitId name whose folder it is; null for the signed-in user's. */
    public static FolderShelfFragment newInstance(FolderInfo folder, String ownerId, String unitId) {
        Bundle args = new Bundle();
        args.putSerializable("folder", folder);
        FolderShelfFragment fragment = new FolderShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFolderOperator(AccountBinderHelper folderOperator) {
        this.folderOperator = folderOperator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only works for instances made through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        FolderInfo folder = (FolderInfo) getArguments().getSerializable("folder");
        if (folder.getCfid() == RECENT_FOLDER) {
            resources.addAll(RecentResources.list(getActivity()));
        } else {
            String uid = AccountManager.getInstance(getActivity()).getCurrentUser().getId();
            // A null category is passed, and the cfid test below does the folder filtering.
            for (Resource resource : ResourceDao.getInstance(getActivity()).query(uid, null)) {
                if (resource.getCfid() == folder.getCfid()) {
                    resources.add(resource);
                }
            }
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.addView(ScreenTitle.create(getActivity(), folder.getFolderName()));
        ListView listView = new ListView(getActivity());
        // simple_list_item_1 renders each resource name as a single text row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (Resource resource : resources) {
            adapter.add(resource.getName());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has no header views, so position is a direct index into resources.
        new ResourceOpener(getActivity()).open(resources.get(position));
    }
}
