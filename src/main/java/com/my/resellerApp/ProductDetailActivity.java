/*
 * Builds a product's order form at run time from the server's product detail, then sends name
 * checks and purchases for it. onCreate sends the detail and package requests, and every reply
 * comes back through the one handler, which picks its work by msg.what. The detail reply adds a
 * labelled field for each non-empty InputTextbox and a spinner for each non-empty InputDDL, and
 * each spinner then asks for its own list under its own message code. The five-slot arrays
 * et_inputs, sp_ddls and serverLists share one index, so slot i is sent as Input(i+1) and
 * DDL(i+1), with "" for slots the product lacks.
 */
package com.my.resellerApp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.PackageListBean;
import com.my.resellerApp.entity.ProductDetailBean;
import com.my.resellerApp.entity.ServerListBean;
import com.my.resellerApp.util.Obj_Dialog;
import com.my.resellerApp.util.Obj_Keyboard;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-up order screen for one product, opened from the grid with "productIDN" and "name". The
 * product detail decides which of the five input fields and five drop-downs show; the user picks
 * a package and buys it for the account entered.
 */
public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drop-down n (1 to 5) asks for its list with message_event SERVER_LIST_EVENT + n.
     */
    private static final int SERVER_LIST_EVENT = 10100;
    /**
     * The activity itself, kept so the handler and listeners can build views and requests with it.
     */
    private Context context;
    /**
     * Supplies the session fields that go into every request body built here.
     */
    private UserProfile up;
    private String productIDN;
    /**
     * A slot stays null when the product has no InputTextbox at that position; getInputs and the
     * buy check both treat null as an absent field.
     */
    private EditText[] et_inputs = new EditText[5];
    /**
     * A slot stays null when the product has no InputDDL at that position, which getDDLValues
     * reads as "".
     */
    private Spinner[] sp_ddls = new Spinner[5];
    /**
     * Holds the list behind each spinner, at the same index as sp_ddls, so a spinner's selected
     * position indexes straight into it.
     */
    private List<List<ServerListBean>> serverLists = new ArrayList<>();
    /**
     * Holds one RadioButton per package, each tagged with its PackageListBean.
     */
    private RadioGroup rg_package;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context = this;
        up = new UserProfile(this);
        // Read once; every request from this screen names the product by it.
        productIDN = getIntent().getStringExtra("productIDN");

        // init runs first so that rg_package and the five serverLists entries exist before the
        // requests are sent.
        init();
        getProductDetailApi();
        getPackageListApi();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        rg_package = findViewById(R.id.rg_package);
        findViewById(R.id.btn_check).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        for (int i = 0; i < 5; i++) {
            // Five empty lists, one per slot, so showServerList can call set(index) and
            // getDDLValues has an entry to read for every slot.
            serverLists.add(new ArrayList<ServerListBean>());
        }
    }

    private void getProductDetailApi() {
        JSONObject param = Obj_Param.getProductParam(up, productIDN);
        HttpApi.getInstance(context).productDetail(param, handler);
    }

    private void getPackageListApi() {
        JSONObject param = Obj_Param.getProductParam(up, productIDN);
        HttpApi.getInstance(context).packageList(param, handler);
    }

    /**
     * ddl is the drop-down's 1-based number, and the reply's what is SERVER_LIST_EVENT + ddl: ddl
     * 3 gives 10103, which handleMessage maps back to slot 2.
     */
    private void getServerListApi(int ddl) {
        JSONObject param = Obj_Param.getServerListParam(up, productIDN, ddl);
        HttpApi.getInstance(context).serverList(param, handler, SERVER_LIST_EVENT + ddl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                // A check sends the same inputs and drop-down values as a buy, but no package.
                JSONObject checkParam = Obj_Param.getCheckGameNameParam(up, productIDN, getInputs(), getDDLValues());
                HttpApi.getInstance(context).checkGameName(checkParam, handler);
                break;

            case R.id.btn_buy:
                try {
                    // Hiding the keyboard is best-effort; any exception it throws is ignored so
                    // the order can go on.
                    Obj_Keyboard.hideKeyboard(this);
                } catch (Exception e) {
                }
                // Every shown field must be filled and a package chosen; the first gap stops the
                // order with a Snackbar.
                for (EditText et : et_inputs) {
                    // Null slots are skipped, so only the fields this product shows are required;
                    // the drop-downs are not checked here.
                    if (et != null && et.getText().toString().isEmpty()) {
                        Snackbar.make(v, "Please fill in " + et.getHint(), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }
                int checkedId = rg_package.getCheckedRadioButtonId();
                // -1 is what RadioGroup returns when no button is checked.
                if (checkedId == -1) {
                    Snackbar.make(v, "Please select a package", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The checked id was made by View.generateViewId in showPackageList, and that
                // button's tag is the package bean behind it.
                PackageListBean selected = (PackageListBean) findViewById(checkedId).getTag();
                JSONObject buyParam = Obj_Param.getBuyParam(up, productIDN, selected.getPackageIDN(), getInputs(), getDDLValues());
                HttpApi.getInstance(context).buy(buyParam, handler);
                break;
        }
    }

    /**
     * The text of each input field, "" where the product has no such field.
     */
    private String[] getInputs() {
        String[] inputs = new String[5];
        for (int i = 0; i < 5; i++) {
            inputs[i] = et_inputs[i] == null ? "" : et_inputs[i].getText().toString();
        }
        return inputs;
    }

    /**
     * The Value of each drop-down's chosen entry, "" where there is no drop-down or no entry.
     */
    private String[] getDDLValues() {
        String[] values = new String[5];
        for (int i = 0; i < 5; i++) {
            // -1 means there is nothing to read, either because this slot has no spinner or
            // because its spinner has no entries yet; for example, slot 1 with its third entry
            // chosen reads serverLists.get(1).get(2).getValue().
            int position = sp_ddls[i] == null ? -1 : sp_ddls[i].getSelectedItemPosition();
            values[i] = position < 0 ? "" : serverLists.get(i).get(position).getValue();
        }
        return values;
    }

    private void showDetail(ProductDetailBean bean) {
        ((TextView) findViewById(R.id.tv_description)).setText(bean.getDescription());
        // The image name from the detail is appended to a fixed image path, and Glide loads the
        // result into iv.
        Glide.with(this).load("https://cdn.example//Images/Uploaded/" + bean.getSmallImage()).into((ImageView) findViewById(R.id.iv));

        LinearLayout ll_fields = findViewById(R.id.ll_fields);
        String[] textboxes = {bean.getInputTextbox1(), bean.getInputTextbox2(), bean.getInputTextbox3(), bean.getInputTextbox4(), bean.getInputTextbox5()};
        // Index i is kept so the field for InputTextbox(i+1) lands in et_inputs[i]; a null or
        // empty label leaves the slot null.
        for (int i = 0; i < 5; i++) {
            if (textboxes[i] != null && !textboxes[i].isEmpty()) {
                ll_fields.addView(newLabel(textboxes[i]));
                et_inputs[i] = new EditText(context);
                // The label also serves as the hint, which the buy check quotes in its Snackbar.
                et_inputs[i].setHint(textboxes[i]);
                ll_fields.addView(et_inputs[i]);
            }
        }
        String[] ddls = {bean.getInputDDL1(), bean.getInputDDL2(), bean.getInputDDL3(), bean.getInputDDL4(), bean.getInputDDL5()};
        for (int i = 0; i < 5; i++) {
            if (ddls[i] != null && !ddls[i].isEmpty()) {
                ll_fields.addView(newLabel(ddls[i]));
                // The spinner is stored before its list is requested, so showServerList finds it
                // when the reply comes.
                sp_ddls[i] = new Spinner(context);
                ll_fields.addView(sp_ddls[i]);
                // i + 1 because the request numbers drop-downs from 1.
                getServerListApi(i + 1);
            }
        }
        // Only the text True, in any letter case, shows the check button; any other value, null
        // included, leaves the button as the layout set it.
        if ("True".equalsIgnoreCase(bean.getCheckGameName())) {
            findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        }
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(context);
        label.setText(text);
        return label;
    }

    private void showServerList(int index, List<ServerListBean> list) {
        // Replaces the empty list from init, keeping the order, so spinner position n is list
        // entry n.
        serverLists.set(index, list);
        List<String> names = new ArrayList<>();
        for (ServerListBean bean : list) {
            names.add(bean.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_ddls[index].setAdapter(adapter);
    }

    private void showPackageList(List<PackageListBean> list) {
        // Clearing first makes a later reply replace the buttons instead of adding to them.
        rg_package.removeAllViews();
        for (PackageListBean bean : list) {
            RadioButton rb = new RadioButton(context);
            rb.setId(View.generateViewId());
            rb.setText(bean.getPackageName() + "  " + bean.getPackagePrice());
            rb.setTag(bean);
            rg_package.addView(rb);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10004:
                    try {
                        // Any exception while building the form is caught and dropped, which
                        // leaves the screen as it was.
                        showDetail((ProductDetailBean) msg.obj);
                    } catch (Exception e) {
                    }
                    break;

                case 10003:
                    try {
                        showPackageList((List<PackageListBean>) msg.obj);
                    } catch (Exception e) {
                    }
                    break;

                case SERVER_LIST_EVENT + 1:
                case SERVER_LIST_EVENT + 2:
                case SERVER_LIST_EVENT + 3:
                case SERVER_LIST_EVENT + 4:
                case SERVER_LIST_EVENT + 5:
                    try {
                        // Maps the message code back to a 0-based slot: SERVER_LIST_EVENT + 1
                        // becomes 0, and SERVER_LIST_EVENT + 5 becomes 4.
                        showServerList(msg.what - SERVER_LIST_EVENT - 1, (List<ServerListBean>) msg.obj);
                    } catch (Exception e) {
                    }
                    break;

                // the game account was found: its name is shown under the inputs
                case 10006:
                    ((TextView) findViewById(R.id.tv_gameName)).setText(msg.obj + "");
                    break;

                case 10007:
                case 10008:
                case 99999:
                    try {
                        // These codes only show msg.obj as text; the null listener just closes the
                        // dialog.
                        Obj_Dialog.showCustomMessageDialog(context, getString(R.string.app_name), msg.obj + "", null);
                    } catch (Exception e) {
                    }
                    break;

                // token expired: clear the profile and start over from the launch screen
                case 88888:
                    try {
                        Obj_Dialog.showCustomMessageDialog(context, getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The home screen is finished along with this one, so neither
                                // stays under MainActivity after the profile is cleared.
                                up.clearAll();
                                if (HomeActivity.activity != null) {
                                    HomeActivity.activity.finish();
                                }
                                finish();
                                startActivity(new Intent(context, MainActivity.class));
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
}
