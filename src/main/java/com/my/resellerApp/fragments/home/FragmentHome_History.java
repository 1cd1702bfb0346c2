/*
 * Shows the user's transaction history as a list that can be pulled to refresh and scrolled to
 * load more pages. Each request sends the profile and the current pageIndex through Obj_Param and
 * HttpApi. The reply arrives later as a Message on handler, which fills the adapter. One message
 * code instead shows a dialog that clears the profile and returns to MainActivity. pageIndex and
 * mObjectList are shared by the loading listener, onResume and handler: a reply while pageIndex is
 * 1 replaces the rows, and a reply for any later page is appended.
 */
package com.my.resellerApp.fragments.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.my.resellerApp.HomeActivity;
import com.my.resellerApp.MainActivity;
import com.my.resellerApp.R;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.TansactionHistoryListBean;
import com.my.resellerApp.impl.OnRecyclerViewItemClickListener;
import com.my.resellerApp.util.LocaleHelper;
import com.my.resellerApp.util.Obj_Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentHome_History extends Fragment implements View.OnClickListener{
    private View rootView;

    /**
     * Supplies the request parameters and the header image URL, and is cleared when the dialog for
     * message 88888 is confirmed.
     */
    private UserProfile up;
    private XRecyclerView rv;
    private RvAdapter adapter;
    /**
     * 1-based page of the latest request. The handler compares it with 1 to choose between
     * replacing and appending, so it must be set before getApi is called.
     */
    private int pageIndex = 1;
    /**
     * Rows gathered across pages; setList copies them into the adapter's own list.
     */
    private List<TansactionHistoryListBean> mObjectList = new ArrayList<>();

    public static FragmentHome_History newInstance() {
        FragmentHome_History fragment = new FragmentHome_History();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Applies the English language code through LocaleHelper before the layout is inflated.
        LocaleHelper.setLocale(this.getContext(), Locale.ENGLISH.getLanguage());
        rootView = inflater.inflate(R.layout.fragment_home_history, container, false);
        up = new UserProfile(this.getContext());
        // init reads both rootView and up, so it must run after they are assigned.
        init();
        return rootView;
    }

    private void init() {

        rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RvAdapter();
        rv.setAdapter(adapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and turns load more back on, because the handler
                // switches it off after an empty page.
                rv.setLoadingMoreEnabled(true);
                mObjectList = new ArrayList<>();
                pageIndex = 1;
                rv.setLoadingMoreEnabled(true);
                getApi();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page; because pageIndex is then above 1, the handler appends
                // these rows instead of replacing.
                pageIndex = pageIndex + 1;
                getApi();
            }
        });
        // Loads the header logo from the URL stored in the profile; any failure is dropped and the
        // ImageView stays as inflated.
        try {
            ImageView iv = rootView.findViewById(R.id.iv_topLogo);
            Glide.with(getActivity()).load(up.getAgentAppHeader()).into(iv);
        } catch (Exception e) {
        }
    }

    /**
     * The result is not returned here: HttpApi posts it to handler as a Message, and pageIndex
     * decides later how it is merged.
     */
    private void getApi(){
        JSONObject joParam = Obj_Param.getHistoryParam(up, pageIndex);
        try {
            HttpApi.getInstance(getContext()).transactionHistory(joParam, handler);
        } catch (Exception e) {}
    }

    /**
     * A no-argument Handler runs its messages on the looper of the thread that builds this
     * fragment, and the views are updated there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows msg.obj as text. Confirming the dialog clears the stored profile, finishes
                // HomeActivity when its static reference is set, and starts MainActivity.
                case 88888:
                    try {
                        Obj_Dialog.showCustomMessageDialog(getContext(),
                                getString(R.string.app_name),
                                msg.obj+"",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        up.clearAll();
                                        if(HomeActivity.activity!=null) {
                                            HomeActivity.activity.finish();
                                        }
                                        startActivity(new Intent(getContext(), MainActivity.class));

                                    }
                                });
                    } catch (Exception e) {}
                    break;

                case 10005:
                    try {
                        // Both indicators are stopped, because either a refresh or a load more may
                        // have sent the request.
                        rv.refreshComplete();
                        rv.loadMoreComplete();
                        // msg.obj must be the list of rows; if it is null or another type, the
                        // cast or size call throws and the catch leaves the shown list unchanged.
                        List<TansactionHistoryListBean> tmp = (List<TansactionHistoryListBean>)msg.obj;
                        // Example: pages 1 and 2 return 10 rows each, so the list holds 20. Page 3
                        // returns 0, the list stays at 20, and load more stays off until a refresh
                        // or resume.
                        if(tmp.size()<=0){
                            rv.setLoadingMoreEnabled(false);
                        }
                        Log.v("mlsize", "mlsize==11>>"+mObjectList.size());
                        // Replacing on page 1 drops rows left over from before a refresh or
                        // resume.
                        if (pageIndex == 1) {
                            mObjectList = tmp;
                        } else {
                            mObjectList.addAll(tmp);
                        }
                        Log.v("mlsize", "mlsize==22>>"+mObjectList.size());
                        adapter.setList(mObjectList);
                    } catch (Exception e) {}
                    break;
            }
        }
    };

    private class RvAdapter extends RecyclerView.Adapter<RvAdapter.RvViewHolder> implements View.OnClickListener {

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;
        /**
         * The adapter keeps its own list, so changes to the caller's list appear only after
         * setList is called again.
         */
        private List<TansactionHistoryListBean> list = new ArrayList<>();

        public RvAdapter() {
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Empties this list, then refills it from the given one, notifying the view after each
         * step.
         */
        public void setList(List<TansactionHistoryListBean> list){
            this.list.clear();
            notifyDataSetChanged();
            this.list.addAll(list);
            notifyItemRangeChanged(0, this.list.size());
        }

        public List<TansactionHistoryListBean> getList(){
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.order_history_item, parent, false);
            RvViewHolder vh = new RvViewHolder(view);
            view.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(RvViewHolder holder, int position) {
            TansactionHistoryListBean obj = list.get(position);
            // The tag carries the row so that onClick can hand it to the item listener.
            holder.itemView.setTag(obj);

            holder.tv_status.setText(obj.getStatus());
            holder.tv_feedback.setText(obj.getFeedback());
            // Colours are chosen by case-insensitive status. For "fail" or "void", status and
            // feedback are both red. For "new", status is blue and feedback is green. Any other
            // status makes both green. A null status throws here.
            if(obj.getStatus().equalsIgnoreCase("fail") || obj.getStatus().equalsIgnoreCase("void")) {
                holder.tv_status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_statusRed));
                holder.tv_feedback.setTextColor(ContextCompat.getColor(getContext(), R.color.color_statusRed));
            } else if(obj.getStatus().equalsIgnoreCase("new")) {
                holder.tv_status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_1));
                holder.tv_feedback.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_2));
            } else {
                holder.tv_status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_2));
                holder.tv_feedback.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_2));
            }
            holder.tv_input.setText(obj.getInput());
            holder.tv_dateTime.setText(obj.getCreateDate());
            holder.tv_packageName.setText(obj.getPackageName());
            holder.tv_serialNumber.setText("S.N. : "+obj.getSerialNumber());
            holder.tv_voucherCode.setText("CODE : "+obj.getVoucherCode());
            holder.tv_transactionNumber.setText(obj.getTransactionNumber());
            holder.tv_userPrice.setText("Price : "+obj.getUserPrice());

            // Hides the serial row when the value is null, empty, or the text "null" in any case
            // such as "NULL". The label text above is set either way.
            if(obj.getSerialNumber()==null || obj.getSerialNumber().isEmpty() || obj.getSerialNumber().equalsIgnoreCase("null")) {
                holder.ll_sn.setVisibility(View.GONE);
            } else {
                holder.ll_sn.setVisibility(View.VISIBLE);
            }
            // The voucher-code row follows the same hide rule as the serial row.
            if(obj.getVoucherCode()==null || obj.getVoucherCode().isEmpty() || obj.getVoucherCode().equalsIgnoreCase("null")) {
                holder.ll_code.setVisibility(View.GONE);
            } else {
                holder.ll_code.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }

        /**
         * Looks up each row view once per inflated item, so binding does not have to search again.
         */
        public class RvViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_status, tv_dateTime, tv_packageName, tv_input, tv_transactionNumber,
                            tv_serialNumber, tv_voucherCode, tv_userPrice, tv_copy_serialNumber, tv_copy_voucherCode,
                            tv_feedback;
            private LinearLayout ll_code, ll_sn;
            public RvViewHolder(View itemView) {
                super(itemView);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_dateTime = itemView.findViewById(R.id.tv_dateTime);
                tv_packageName = itemView.findViewById(R.id.tv_packageName);
                tv_input = itemView.findViewById(R.id.tv_input);
                tv_transactionNumber = itemView.findViewById(R.id.tv_transactionNumber);
                tv_serialNumber = itemView.findViewById(R.id.tv_serialNumber);
                tv_voucherCode = itemView.findViewById(R.id.tv_voucherCode);
                tv_userPrice = itemView.findViewById(R.id.tv_userPrice);
                tv_copy_serialNumber = itemView.findViewById(R.id.tv_copy_serialNumber);
                tv_copy_voucherCode = itemView.findViewById(R.id.tv_copy_voucherCode);
                tv_feedback = itemView.findViewById(R.id.tv_feedback);
                ll_code = itemView.findViewById(R.id.ll_code);
                ll_sn = itemView.findViewById(R.id.ll_sn);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, as a refresh does, and this is also the first load,
        // since init() sends no request.
        pageIndex = 1;
        // The last visit may have ended on an empty page that turned load more off, so it is
        // turned back on.
        rv.setLoadingMoreEnabled(true);
        getApi();
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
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
     * Does nothing; item taps reach RvAdapter.onClick instead.
     */
    @Override
    public void onClick(View view) {
    }
}
