/*
 * Shows a two-column grid of video cards built from a list made locally in code, with no request
 * involved. onCreateView inflates the layout and passes it to initView, which fills the list and
 * then calls initCase to attach the grid layout and CaseAdapter.
 */
package com.evdatix.TK.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.R;
import com.evdatix.TK.adapter.CaseAdapter;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CaseFragment extends Fragment {
    private RecyclerView mRvCase;
    private CaseAdapter caseAdapter;
    private String TAG = "CaseFragment";
    /**
     * Kept as a field, so it outlives the view; the size check in initView relies on this.
     */
    private List<VideoInfoBean> list = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRvCase = view.findViewById(R.id.case_rv);

        // One bean instance is added ten times, so all ten cards share one object and a change to
        // it shows on every card.
        VideoInfoBean bean=new VideoInfoBean();
        bean.setTitle("健身");
        bean.setCoverImage("https://img2.baidu.com/it/u=1395980100,2999837177&fm=253&app=120&size=w931&n=0&f=JPEG&fmt=auto?sec=1670432400&t=bb6d317bd106b8a297a611a626014590");
        // Fills only when empty: the fragment keeps its entries when the view is recreated, and a
        // second pass without this check would make twenty.
        if(list.size()==0){
            for (int i = 0; i < 10; i++) {
                list.add(bean);
            }
        }
        initCase();
    }

    private void initCase() {
        // A span count of 2 gives two columns, since the grid scrolls vertically by default.
        GridLayoutManager newsLayoutManager = new GridLayoutManager(getContext(), 2);
        caseAdapter = new CaseAdapter(list);
        mRvCase.setLayoutManager(newsLayoutManager);
        mRvCase.setAdapter(caseAdapter);
        // Without focus the list does not grab focus inside its parent, and with nested scrolling
        // off it does not coordinate its scroll with an enclosing nested-scrolling parent.
        mRvCase.setFocusable(false);
        mRvCase.setNestedScrollingEnabled(false);
    }
}
