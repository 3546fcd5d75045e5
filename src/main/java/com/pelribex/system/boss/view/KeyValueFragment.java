/*
 * Abstract main page that lists grouped key–value rows in a sectioned RecyclerView and acts as
 * that list's data source itself. onRefresh passes the JSON from buildRequest and the user code to
 * requestData, and the subclass hands its result to showGroups or showError. showGroups flattens
 * the groups into items: each group becomes a header row followed by its project rows. headerIndex
 * ties every row to its group's header, and project rows alternate their background stripe.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.model.Group;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.http.model.Project;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.view.adapter.KeyValueAdapter;
import com.pelribex.system.boss.view.data.IndexedDataSource;
import com.pelribex.system.boss.view.data.ProjectItem;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class KeyValueFragment extends BaseMainFragment implements IndexedDataSource {

    /**
     * A flat list in display order: each header is followed directly by its projects.
     */
    private ArrayList<ProjectItem> items = new ArrayList<>();

    private GLZTCPullToRefreshView refreshView;
    private KeyValueAdapter adapter;

    /**
     * groupIndex is the position of the latest header in items, set by addGroup before that
     * group's projects arrive. stripeToggle is never reset, so the striping carries on across
     * groups and across refreshes.
     */
    private int groupIndex;
    private boolean stripeToggle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_key_value, getContentLayout(), true);
        refreshView = (GLZTCPullToRefreshView) contentView.findViewById(R.id.pull_to_refresh);
        refreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LayoutManager(getContext()));
        adapter = new KeyValueAdapter();
        adapter.setDataSource(this);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onRefresh() {
        MainRequest request = buildRequest();
        String json = GsonUtils.toJson(request);
        Logger.json(json);

        String userCode = getUserCode();
        requestData(json, userCode);
    }

    protected abstract void requestData(String json, String userCode);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getHeaderIndex(int index) {
        return items.get(index).getHeaderIndex();
    }

    /**
     * 0 marks a header row and 1 a project row. getItemText depends on these values.
     */
    @Override
    public int getViewType(int index) {
        // getItemText branches on these two values.
        return items.get(index).isHeader() ? 0 : 1;
    }

    @Override
    public int getBackgroundColor(int index) {
        // Striped rows get gray3 and all other rows are transparent; headers are never striped
        // because addGroup sets changeColor to false.
        return items.get(index).isChangeColor() ? getResources().getColor(R.color.gray3) : getResources().getColor(R.color.transparent);
    }

    @Override
    public String getItemText(int position) {
        String text = null;
        switch (getViewType(position)) {
            case 0:
                text = items.get(position).getTitle();
                break;
            case 1:
                text = items.get(position).getProjectName();
                break;
        }
        // Headers show the group name and projects show their own name.
        return text;
    }

    @Override
    public String getContent(int position) {
        // A header's content is its group value, and a project's content is its value, or "0.00"
        // when that is empty.
        return items.get(position).getProjectValue();
    }

    protected void showGroups(ArrayList<Group> groups) {
        setNeedRefresh(false);
        items.clear();

        // No scheduler is given, so flatMap calls addGroup and adds that group's projects before
        // the next group is handled. Groups A(p1, p2) and B(p3) give items [A, p1, p2, B, p3] with
        // header indexes 0, 0, 0, 3, 3. The list is therefore complete before
        // notifyDataSetChanged.
        Observable.from(groups)
                .flatMap(GroupFunc.create(this))
                .subscribe(ProjectAction.create(this));

        adapter.notifyDataSetChanged();
        refreshView.setRefreshing(false);
    }

    Observable addGroup(Group group) {
        //start a new group
        groupIndex = items.size();
        ProjectItem item = new ProjectItem();
        item.setHeader(true);
        item.setTitle(group.getGroupName());
        item.setProjectValue(group.getGroupValue());
        item.setChangeColor(false);
        item.setHeaderIndex(groupIndex);
        items.add(item);

        // The returned projects are then emitted one by one to ProjectAction, which calls
        // addProject for each.
        return Observable.from(group.getProjects());
    }

    void addProject(Project child) {
        //add a child to the group
        ProjectItem item = new ProjectItem();
        item.setHeader(false);
        item.setChangeColor(stripeToggle);
        item.setHeaderIndex(groupIndex);
        item.setProjectName(child.getName());
        // An empty or null value is shown as "0.00".
        item.setProjectValue(TextUtils.isEmpty(child.getValue()) ? "0.00" : child.getValue());
        stripeToggle = !stripeToggle;
        items.add(item);
    }


    protected void showError(Throwable e) {
        Logger.d(e.toString());
        refreshView.setRefreshing(false);

    }

    /**
     * A static wrapper that forwards each group to addGroup on the fragment it holds; the raw
     * Func1 lets the Observable of projects flow straight into ProjectAction.
     */
    private static class GroupFunc implements Func1<Group, Observable> {
        private static Func1 create(KeyValueFragment fragment) {
            return new GroupFunc(fragment);
        }

        KeyValueFragment fragment;

        private GroupFunc(KeyValueFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Observable call(Group group) {
            return fragment.addGroup(group);
        }
    }

    /**
     * A static wrapper that forwards each project emitted by flatMap to addProject, in emission
     * order.
     */
    private static class ProjectAction implements Action1<Project> {
        private static Action1 create(KeyValueFragment fragment) {
            return new ProjectAction(fragment);
        }

        KeyValueFragment fragment;

        private ProjectAction(KeyValueFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Project project) {
            fragment.addProject(project);
        }
    }

}
