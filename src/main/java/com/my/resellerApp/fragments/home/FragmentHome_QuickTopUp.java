/*
 * Shows products in a three-column grid, and tapping one opens ProductDetailActivity for it. The
 * product list is requested once when the view is built and again on each swipe-to-refresh. The
 * reply arrives on handler, which either replaces the adapter's list or shows the message text in
 * a dialog. A tapped cell passes its bound ProductListBean through the view tag to the listener
 * set in init, which puts the product's IDN and name into the intent extras.
 */
package com.my.resellerApp.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.my.resellerApp.ProductDetailActivity;
import com.my.resellerApp.R;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.ProductListBean;
import com.my.resellerApp.impl.OnRecyclerViewItemClickListener;
import com.my.resellerApp.util.Obj_Dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentHome_QuickTopUp extends Fragment implements View.OnClickListener{
    private View rootView;

    private UserProfile up;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private RvAdapter adapter;

    public static FragmentHome_QuickTopUp newInstance() {
        FragmentHome_QuickTopUp fragment = new FragmentHome_QuickTopUp();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_quick_topup, container, false);
        up = new UserProfile(this.getContext());
        init();
        return rootView;
    }

    private void init() {
        srl = rootView.findViewById(R.id.srl);
        rv = rootView.findViewById(R.id.rv);
        srl.setColorSchemeColors(Color.BLUE,
                                 ContextCompat.getColor(getContext(), R.color.color_orange),
                                 Color.GREEN,
                                 Color.RED);
        // Lays the products out three per row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new RvAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                try{
                    // A tag that is not a ProductListBean throws here, the catch drops it, and
                    // nothing opens.
                    ProductListBean o = (ProductListBean) data;
                    Bundle bundle = new Bundle();
                    // ProductDetailActivity receives the product under the extra keys "productIDN"
                    // and "name".
                    bundle.putString("productIDN", o.getProductIDN());
                    bundle.putString("name", o.getName());
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex){}
            }
        });
        // A refresh re-sends the same request without paging, so the reply replaces the whole
        // grid.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getApi();
            }
        });
        // The first load happens here rather than in onResume, so coming back to the fragment does
        // not reload the grid.
        getApi();
        try {
            ImageView iv = rootView.findViewById(R.id.iv_topLogo);
            // Logs the header URL under the tag kkww before it is loaded into the logo.
            Log.v("kkww", "kkww==>>"+up.getAgentAppHeader());
            Glide.with(getActivity()).load(up.getAgentAppHeader()).into(iv);
        } catch (Exception e) {
        }
    }

    private void getApi(){
        JSONObject MemberRequest = Obj_Param.getProductListParam(up);
        // The reply comes back on handler as a Message, not as a return value.
        HttpApi.getInstance(getContext()).productList(MemberRequest, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stops the refresh indicator and replaces the grid's contents with msg.obj, cast
                // to a list of products.
                case 10002:
                    try {
                        srl.setRefreshing(false);
                        List<ProductListBean> tmp = (List<ProductListBean>)msg.obj;
                        adapter.setList(tmp);
                    } catch (Exception e) {}
                    break;

                // Also stops the indicator, so it does not keep spinning after an error. The
                // dialog gets a null click listener and only shows msg.obj as text.
                case 99999:
                    try {
                        srl.setRefreshing(false);
                        Obj_Dialog.showCustomMessageDialog(getContext(),
                                getString(R.string.app_name),
                                msg.obj+"",
                                null);
                    } catch (Exception e) {}
                    break;
            }
        }
    };

    private class RvAdapter extends RecyclerView.Adapter<RvAdapter.RvViewHolder> implements View.OnClickListener {
        /**
         * The launcher icon is shown while an image loads and when it fails.
         */
        private final RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;
        private List<ProductListBean> list = new ArrayList<>();

        public RvAdapter() {
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void setList(List<ProductListBean> list){
            // Keeps the caller's list itself, not a copy, so later changes to that list show after
            // the next notify.
            this.list = list;
            notifyDataSetChanged();
        }

        public List<ProductListBean> getList(){
            return this.list;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(view, view.getTag());
            }
        }

        @Override
        public RvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.quick_topup_item, parent, false);
            RvViewHolder vh = new RvViewHolder(view);
            view.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(RvViewHolder holder, int position) {
            ProductListBean obj = list.get(position);
            holder.itemView.setTag(obj);
            holder.tv_name.setText(obj.getName());
            // Resets a recycled cell's picture, so the previous product's image does not show
            // while the new one loads.
            holder.iv.setImageResource(R.mipmap.ic_launcher);
            // The image address is a fixed prefix followed by the product's small-image name.
            Glide.with(getActivity()).load("https://cdn.example//Images/Uploaded/"+obj.getSmallImage()).apply(options).into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // Guards against setList(null), which shows an empty grid instead of throwing.
            return list==null?0:list.size();
        }

        public class RvViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv;
            private TextView tv_name;
            public RvViewHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Tile taps are handled by RvAdapter.onClick and the listener set in init, not here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

    }
}
