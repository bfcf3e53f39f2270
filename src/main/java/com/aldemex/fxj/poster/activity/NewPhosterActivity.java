/*
 * Builds a shareable real-estate poster from the intent's extras and the signed-in user's stored
 * profile. initView reads the extras and calls setdata. For type "1", setdata inflates one
 * template chosen by its number and appends a QR block; otherwise it shows the QR block alone, and
 * setTwoCode then binds and fills the block's user texts. getdata0 asks twoQrcodePresenter for a
 * QR image, which arrives in getRequest; a property picked elsewhere arrives in receiveEvent and
 * setcontet writes it into the template, while tapping a template text opens a popup whose values
 * onclickConfirm copies back. Tapping right_tex renders mainFrame to a JPEG and opens
 * SaveShareActivity with it.
 */
package com.aldemex.fxj.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.MyInfoResultBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.fxjlibrary.widget.BasePopupWindow;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.BottomDialog;
import com.aldemex.fxj.my.BaseTakePhotoActivity;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean0;
import com.aldemex.fxj.presenter.MyInfoPresenter;
import com.aldemex.fxj.presenter.TwoQrcodePresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.ZXingUtils;
import com.aldemex.fxj.view.IMyInfoView;
import com.aldemex.fxj.view.PublicPreenterView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Fields marked with InjectView are filled by NewPhosterActivity$$ViewInjector; the rest are bound
 * by hand from whichever layouts setdata and setpop inflate, so most stay null until those run.
 */
@NBSInstrumented
public class NewPhosterActivity extends BaseTakePhotoActivity implements
        IMyInfoView, PublicPreenterView, TraceFieldInterface {

    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.tilete_tex)
    TextView tileteTex;
    @InjectView(R.id.right_tex)
    TextView rightTex;
    @InjectView(R.id.lin_tex)
    TextView linTex;
    @InjectView(R.id.background_img)
    ImageView backgroundImg;
    @InjectView(R.id.city_tex)
    TextView cityTex;
    @InjectView(R.id.main_frame)
    FrameLayout mainFrame;
    @InjectView(R.id.public_tilite_lin)
    LinearLayout publicTiliteLin;
    /**
     * Root of the current template, or of the QR block alone; every findViewById in setEdit,
     * setEdit0 and setTwoCode searches it, so it must be set before they run.
     */
    private View view;
    private View twoView;
    /**
     * Replaced by each setpop call; onclickConfirm dismisses the latest one.
     */
    private PopupWindow popupWindow;
    private View estate_name_lay;
    private View unit_price_lay;
    private View address_lay;
    private View measure_area_lay;
    /**
     * Popup row fields, rebound from the newly inflated popup by setpopview on every setpop call.
     */
    private EditText estate_name_lay_posterNameEdit;
    private EditText unit_price_lay_posterNameEdit;
    private EditText measure_area_lay_posterNameEdit;
    private EditText address_lay_posterNameEdit;

    private TextView estate_name_lay_posterNameTex;
    private TextView unit_price_lay_posterNameTex;
    private TextView measure_area_lay_posterNameTex;
    private TextView address_lay_posterNameTex;
    private EditText estate_address_edit;
    private TextView estate_name_lay_posterTex;
    private TextView unit_price_lay_posterTex;
    private TextView measure_area_lay_posterTex;
    private TextView address_lay_posterTex;

    /**
     * Template text slots; which ones get bound depends on the setEdit variant and the template
     * case, and the others stay null.
     */
    private TextView phone_0_tex;
    private TextView phone_1_tex;
    private TextView phone_2_tex;
    private TextView phone_3_tex;
    private TextView phone_4_tex;
    private TextView phone_5_tex;
    private TextView phone_6_tex;
    private TextView confirm_tex;
    private ImageView poster_img;
    /**
     * "1" selects template mode; any other value, including null, shows the QR block alone.
     */
    private String type;
    private ItemListBean.RowsBean rowsBean;
    private GeneratingPosterBean.BodyBean.PostersBean postersBean;
    /**
     * 0 takes or picks a photo without cropping; any other value is handed to the crop call. Set
     * by showSelectImgDialog.
     */
    private int mCropCode = 0;
    private LinearLayout back_lin;
    private ImageView phoneImg;
    private TextView infoNameTex;
    private TextView infoUsreTex;
    private ImageView qrcodeImg;
    private MyInfoPresenter myInfoPresenter;
    private TwoQrcodePresenter twoQrcodePresenter;
    private GeneratingPosterBean0 generatingPosterBean0;
    private TextView scavenging_more_details_tex;
    private String imgPath;
    private String mImageLocalPath;
    private MyInfoResultBean resultBean;
    /**
     * Millisecond timestamp as text, set once in setdata, reused as forwardId in every QR request
     * and passed on to SaveShareActivity.
     */
    private String nowTimes;
    /**
     * True only after the default template case; it keeps setdata from calling setcontet.
     */
    private boolean unknownTemplate;
    private BottomDialog mSelectPhotoDialog;
    private int mSelectPhotoCode = 0;
    private PublicBean0 publicBean0;
    /**
     * Bound to the thread that constructs the activity, the main thread, so takeSuccess posts the
     * image load there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int contentView() {
        return R.layout.phoster_activity;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // type and postersBean are read without checks; rowsBean and generatingPosterBean0 stay
        // null when their extras are absent.
        type = getIntent().getStringExtra("type");
        if (getIntent().getSerializableExtra("rowsBean") != null) {
            rowsBean = (ItemListBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        }
        if (getIntent().getSerializableExtra("GeneratingPosterBean0") != null) {
            generatingPosterBean0 = (GeneratingPosterBean0) getIntent().getSerializableExtra("GeneratingPosterBean0");
        }
        postersBean = (GeneratingPosterBean.BodyBean.PostersBean) getIntent().getSerializableExtra("postersBean");
        // The background changes only when the share picture URL is non-empty; otherwise the
        // layout's own background stays.
        if (generatingPosterBean0 != null) {
            if (!StringUtils.isEmpty(generatingPosterBean0.getWechatSharePic()))
                GlideUtils.loadImageViewLoding(NewPhosterActivity.this, generatingPosterBean0.getWechatSharePic(), backgroundImg, R.mipmap.posters_background, R.mipmap.posters_background);
        }
        setdata();
    }

    private void setdata() {


        if ("1".equals(this.type)) {
            if (postersBean != null && !StringUtils.isEmpty(postersBean.getBaseUrl())) {
            }
        }

        if (type != null && type.equals("1")) {
            // Template mode needs postersBean and a numeric template number; parseInt throws on
            // null or non-numeric text.
            switch (Integer.parseInt(postersBean.getTemplateNo())) {

                // Mode 0 binds slots 0, 1, 2, 3, 5 and 6 but not 4, so this case binds phone_4_tex
                // itself.
                case 3:
                    rightTex.setVisibility(View.VISIBLE);
                    addView(R.layout.phoster_activity_6, R.layout.phoster_activity_1_2, 0);
                    phone_4_tex = (TextView) view.findViewById(R.id.phone_4_tex);
                    phone_4_tex.setOnClickListener(onClickListener);
                    // This runs after setTwoCode has set the text white, so this later color is
                    // the one kept; the same holds in the cases below.
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
                    back_lin.setBackground(null);
                    break;

                case 4:
                    addView(R.layout.phoster_activity_5, R.layout.phoster_activity_1_2, 0);
                    // Only this template has a tappable picture; tapping it opens the photo dialog
                    // with crop code 2.
                    poster_img = (ImageView) view.findViewById(R.id.poster_img);
                    phone_4_tex = (TextView) view.findViewById(R.id.phone_4_tex);
                    phone_4_tex.setOnClickListener(onClickListener);
                    poster_img.setOnClickListener(onClickListener);
                    infoNameTex.setTextColor(Color.parseColor("#ECB65D"));
                    infoUsreTex.setTextColor(Color.parseColor("#ECB65D"));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) back_lin.getLayoutParams();
                    // Margins are in pixels: 20 below the QR block and none on the other sides.
                    lp.setMargins(0, 0, 0, 20);
                    back_lin.setLayoutParams(lp);
                    back_lin.setBackground(null);
                    break;
                case 5:
                    // Mode 1 binds slots 0, 4, 2, 3, 5 and 6 but not 1, so phone_1_tex is bound
                    // just below.
                    addView(R.layout.phoster_activity_4, R.layout.phoster_activity_1_1, 1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
                    phone_1_tex = (TextView) view.findViewById(R.id.phone_1_tex);
                    phone_1_tex.setOnClickListener(onClickListener);
                    break;
                case 6:
                    addView(R.layout.phoster_activity_3, R.layout.phoster_activity_1_3, 1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.color_7d7d7d));
                    break;
                case 8:
                    addView(R.layout.phoster_activity_2, R.layout.phoster_activity_1_1, 1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 9:
                    addView(R.layout.phoster_activity_1, R.layout.phoster_activity_1_1, 1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.color_e60012));
                    break;
                // Unknown templates add no layout, so view stays null. unknownTemplate=true later stops
                // setcontet from running.
                default:
                    // Hides the save button; the QR request at the end of setdata still goes out.
                    ToastUtils.showShort(getResources().getString(R.string.senza_questo_template));
                    rightTex.setVisibility(View.GONE);
                    unknownTemplate = true;
                    break;
            }
        } else {
            // The QR block alone has no template slots, so the phone_*_tex fields stay null and
            // setcontet must not run on this path.
            setDefaultView();
        }

        // onViewClicked opens ChoicePropertiesActivity only when this text equals
        // adding_real_estate; both branches here set save_share.
        tileteTex.setText(getResources().getString(R.string.phoster));
        if (rowsBean != null) {
            rightTex.setText(getResources().getString(R.string.save_share));
            // unknownTemplate is reset to false by setTwoCode. It stays true only for the unknown-template
            // branch.
            if ("1".equals(this.type) && !unknownTemplate) {
                setcontet();
            }
        } else {
            rightTex.setText(getResources().getString(R.string.save_share));
        }


        rightTex.setTextColor(getResources().getColor(R.color.color_e60012));
        myInfoPresenter = new MyInfoPresenter();
        // attachView hands this activity to the presenter as the view that receives its results.
        myInfoPresenter.attachView(this, true);
        twoQrcodePresenter = new TwoQrcodePresenter();
        twoQrcodePresenter.attachView(this, true);
        // Must be set before getdata0 reads it just below.
        nowTimes = System.currentTimeMillis() + "";
        getdata0();
    }

    private void setDefaultView() {
        // Inflated without a parent, so the layout params are supplied here; BOTTOM gravity pins
        // the block to the bottom of mainFrame.
        view = getLayoutInflater().inflate(R.layout.phoster_activity_1_2, null);
        setTwoCode();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        mainFrame.addView(view, lp);
    }

    /**
     * The type parameter hides the field of the same name and picks the slot binding: 0 uses
     * setEdit, 1 uses setEdit0, and any other value binds no slots.
     */
    private void addView(int editlay, int twolay, int type) {
        view = getLayoutInflater().inflate(editlay, null);
        // The template root must be a LinearLayout for the cast below; the QR block becomes its
        // last child.
        twoView = getLayoutInflater().inflate(twolay, null);
        ((LinearLayout) view).addView(twoView);
        mainFrame.addView(view);
        switch (type) {
            case 0:
                setEdit();
                break;
            case 1:
                setEdit0();
                break;
        }
        // Must follow attaching twoView, since it looks up the QR block's ids inside view.
        setTwoCode();
    }

    /**
     * A missing id returns null and the following setOnClickListener throws, so each mode-0
     * template layout needs every id used here.
     */
    private void setEdit() {
        phone_0_tex = (TextView) view.findViewById(R.id.phone_0_tex);
        phone_0_tex.setOnClickListener(onClickListener);
        phone_1_tex = (TextView) view.findViewById(R.id.phone_1_tex);
        phone_1_tex.setOnClickListener(onClickListener);
        phone_2_tex = (TextView) view.findViewById(R.id.phone_2_tex);
        phone_2_tex.setOnClickListener(onClickListener);
        phone_3_tex = (TextView) view.findViewById(R.id.phone_3_tex);
        phone_3_tex.setOnClickListener(onClickListener);
        phone_5_tex = (TextView) view.findViewById(R.id.phone_5_tex);
        phone_5_tex.setOnClickListener(onClickListener);
        // phone_6_tex gets no listener, so tapping it does nothing.
        phone_6_tex = (TextView) view.findViewById(R.id.phone_6_tex);
    }

    private void setEdit0() {
        phone_0_tex = (TextView) view.findViewById(R.id.phone_0_tex);
        phone_0_tex.setOnClickListener(onClickListener);
        phone_4_tex = (TextView) view.findViewById(R.id.phone_4_tex);
        phone_4_tex.setOnClickListener(onClickListener);
        phone_2_tex = (TextView) view.findViewById(R.id.phone_2_tex);
        phone_2_tex.setOnClickListener(onClickListener);
        phone_3_tex = (TextView) view.findViewById(R.id.phone_3_tex);
        phone_3_tex.setOnClickListener(onClickListener);
        phone_5_tex = (TextView) view.findViewById(R.id.phone_5_tex);
        phone_5_tex.setOnClickListener(onClickListener);
        phone_6_tex = (TextView) view.findViewById(R.id.phone_6_tex);
    }

    /**
     * This resets unknownTemplate and shows the save button. It needs view to already contain the QR block
     * ids, or the lookups return null and the calls below throw.
     */
    private void setTwoCode() {
        rightTex.setVisibility(View.VISIBLE);
        unknownTemplate = false;
        back_lin = (LinearLayout) view.findViewById(R.id.back_lin);
        phoneImg = (ImageView) view.findViewById(R.id.phone_img);
        infoNameTex = (TextView) view.findViewById(R.id.info_name_tex);
        infoUsreTex = (TextView) view.findViewById(R.id.info_usre_tex);
        qrcodeImg = (ImageView) view.findViewById(R.id.qrcode_img);
        scavenging_more_details_tex = (TextView) view.findViewById(R.id.scavenging_more_details_tex);
        // White is only a default; the cases in setdata override it afterwards.
        scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
        // Nickname and phone come from stored user info; the server profile later replaces only
        // the avatar.
        infoNameTex.setText(UserInfoUtil.getUserInfoByKey("USERINFO_NickName"));
        infoUsreTex.setText(addSpace(UserInfoUtil.getUserInfoByKey("USERINFO_Phone")));

        // The avatar is loaded from stored info first; getMyAboutInfo reloads it from the profile
        // when that arrives.
        GlideUtils.loadImageViewcircularImg(NewPhosterActivity.this, UserInfoUtil.getUserInfoByKey("USERINFO_ImgUrl"), phoneImg, R.mipmap.my_photo, R.mipmap.my_photo);
    }

    /**
     * Inserts a dash after the 3rd and 7th characters: "12345678901" gives "123-4567-8901", "12"
     * stays "12", and null gives an empty string.
     */
    private String addSpace(String phone) {
        String str = "";
        if (phone == null) {
            return str;
        }
        char[] strs = phone.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            sb.append(strs[i]);
            if (i != 0) {
                if (((i + 1) == 3) || ((i + 1) == 7)) {
                    sb.append("-");
                }
            }
        }
        // trim only removes edge whitespace, so a 3-character input such as "123" keeps its
        // trailing dash as "123-".
        str = sb.toString().trim();
        return str;
    }


    private void getdata() {
        HashMap<String, String> map = new HashMap<>();
        map.put("body", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        myInfoPresenter.execute(map);
    }

    /**
     * Builds the QR request: the user's fields go into a JSON string under dataJson and also
     * appear as top-level forwarder fields.
     */
    private void getdata0() {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("agentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        data.put("agentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        if (generatingPosterBean0 != null) {
            if (!StringUtils.isEmpty(generatingPosterBean0.getProCode()))
                data.put("proCode", generatingPosterBean0.getProCode());
        }
        // Put after the earlier proCode, so a picked property's id replaces the share picture's
        // code; sourceId below follows the same order.
        if (rowsBean != null) // a chosen property's QR code
            data.put("proCode", rowsBean.getId());
        data.put("forwardId", nowTimes);
        Gson gson = GsonUtil.buildGson();
        // The wrapper serializes data through the given Gson, giving a JSON object whose values
        // are all strings.
        map.put("dataJson", NBSGsonInstrumentation.toJson(gson, data));
        map.put("forwardId", nowTimes);
        map.put("forwarderId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        map.put("forwarderNickname", UserInfoUtil.getUserInfoByKey("USERINFO_Name"));
        map.put("forwarderPic", UserInfoUtil.getUserInfoByKey("USERINFO_ImgUrl"));
        map.put("forwarderType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        map.put("forwarderUnionId", UserInfoUtil.getUserInfoByKey("USERINFO_wxId"));
        if (generatingPosterBean0 != null) {
            if (!StringUtils.isEmpty(generatingPosterBean0.getProCode()))
                map.put("sourceId", generatingPosterBean0.getProCode());
        }
        if (rowsBean != null)
            map.put("sourceId", rowsBean.getId());
        map.put("type", "8");
        map.put("url", "pages/uniteBuilding/uniteBuilding");
        // The answer arrives in getRequest and failures in onFaile.
        twoQrcodePresenter.execute(map);
    }

    @OnClick({R.id.back_img, R.id.right_tex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.right_tex: {
                // trim and isEmpty guard the comparison; any other text saves the poster.
                if (!StringUtils.isEmpty(rightTex.getText().toString().trim()) && rightTex.getText().toString().trim()
                        .equals(getResources().getString(R.string.adding_real_estate))) {
                    startActivity(new Intent(this, ChoicePropertiesActivity.class));
                } else {
                    // The whole mainFrame, template plus QR block, becomes the saved image.
                    View dView = mainFrame;
                    dView.setDrawingCacheEnabled(false);
                    // Builds a fresh cache even though caching stays disabled; getDrawingCache
                    // then returns that bitmap, or null when it could not be built, and then
                    // nothing is saved.
                    dView.buildDrawingCache();
                    Bitmap bmp = dView.getDrawingCache();
                    if (bmp != null) {
                        saveImage(this, bmp);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // Only hides the loading indicator; the QR image keeps whatever it showed before.
        hideLoading();
    }

    /**
     * Needs resultBean, which getMyAboutInfo fills. formatType 101 uses POSTER_QR_URL1, 0 or 201
     * use POSTER_QR_URL0, and others use POSTER_QR_URL2; with no property it is URL0 without
     * formatType. Example: id 0 and formatType "201" give POSTER_QR_URL0 +
     * "id=0&itemId=0&formatType=201&agentId=" followed by the agent id and agentType.
     */
    private void gettwocode(int id) {
        String qrurl = "";
        if (rowsBean != null) {
            // parseInt on formatType throws on null or non-numeric text.
            if (Integer.parseInt(rowsBean.getFormatType()) == 101) {
                qrurl = HttpConstant.POSTER_QR_URL1 + "id=" + id + "&itemId=" + id + "&formatType=" + rowsBean.getFormatType() + "&agentId=" + resultBean.getAgentId() + "&agentType=" + resultBean.getAgentType();
            } else if (Integer.parseInt(rowsBean.getFormatType()) == 0 || Integer.parseInt(rowsBean.getFormatType()) == 201) {
                qrurl = HttpConstant.POSTER_QR_URL0 + "id=" + id + "&itemId=" + id + "&formatType=" + rowsBean.getFormatType() + "&agentId=" + resultBean.getAgentId() + "&agentType=" + resultBean.getAgentType();
            } else {
                qrurl = HttpConstant.POSTER_QR_URL2 + "id=" + id + "&itemId=" + id + "&formatType=" + rowsBean.getFormatType() + "&agentId=" + resultBean.getAgentId() + "&agentType=" + resultBean.getAgentType();
            }
        } else {
            qrurl = HttpConstant.POSTER_QR_URL0 + "id=" + id + "&itemId=" + id + "&agentId=" + resultBean.getAgentId() + "&agentType=" + resultBean.getAgentType();
        }
        // A 300 by 300 pixel code, re-encoded as PNG bytes for Glide to load; the quality argument
        // has no effect on PNG.
        Bitmap bitmap = ZXingUtils.createQRImage(qrurl, 300, 300);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        GlideUtils.loadImageView(NewPhosterActivity.this, bytes, qrcodeImg);
    }

    @Override
    public void getMyAboutInfo(MyInfoResultBean resultBean) {
        // A null profile is ignored and resultBean keeps its previous value.
        if (resultBean != null) {
            this.resultBean = resultBean;
            if (resultBean != null) {
                if (!StringUtils.isEmpty(resultBean.getImgUrl())) {
                    GlideUtils.loadImageViewcircularImg(NewPhosterActivity.this, resultBean.getImgUrl(), phoneImg, R.mipmap.my_photo, R.mipmap.my_photo);
                } else {
                    GlideUtils.loadImageViewcircularImg(NewPhosterActivity.this, "", phoneImg, R.mipmap.my_photo, R.mipmap.my_photo);
                }
                // The QR code is drawn locally only when no property is chosen; with one, the
                // server image from getRequest is used.
                if (rowsBean == null)
                    gettwocode(0);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Code 1 carries a picked property; null data keeps the previous rowsBean.
        switch (event.getCode()) {
            case 1:
                rightTex.setText(getResources().getString(R.string.save_share));
                if (event.getData() != null)
                    rowsBean = (ItemListBean.RowsBean) event.getData();
                // Only template mode has slots to fill; by now twoQrcodePresenter exists, so
                // setcontet also sends a fresh QR request that reuses nowTimes.
                if (NewPhosterActivity.this.type != null && NewPhosterActivity.this.type.equals("1") && rowsBean != null) {
                    setcontet();
                }
                break;
        }
    }

    public void saveImage(Context context, Bitmap bmp) {
        // Saves under an HCTrader folder at the root of external storage; if the folder can't be
        // made, opening the file throws an IOException and the catch below runs.
        File appDir = new File(Environment.getExternalStorageDirectory(), "HCTrader");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond file name keeps saves made at different times from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at full quality; the format has no alpha channel, so transparent areas are not
            // kept.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Also copies the image into the system gallery; a failure there lands in the same
            // catch.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
            // On failure the method stops here, so there is no scan and SaveShareActivity is not
            // opened.
            return;
        }
        // Asks the media scanner to index the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Intent intent0 = new Intent(NewPhosterActivity.this, SaveShareActivity.class);
        intent0.putExtra("path", uri.toString());
        intent0.putExtra("type", type);
        intent0.putExtra("nowTimes", nowTimes);
        intent0.putExtra("proCode", generatingPosterBean0 != null ? generatingPosterBean0.getProCode() : null);
        if (postersBean != null)
            intent0.putExtra("postersBean", postersBean);
        // Any open SaveShareActivity is closed first, so only the new one with this image remains.
        if (ActivityManagerUtil.getInstance().checkActivity(SaveShareActivity.class)) {
            ActivityManagerUtil.getInstance().finishActivity(SaveShareActivity.class);
        }
        startActivity(intent0);
    }


    /**
     * One listener serves the template slots, the popup's confirm button and the photo dialog's
     * three buttons, and dispatches by view id; ids not listed, such as phone_5_tex, do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.poster_img:
                    showSelectImgDialog(2);
                    break;
                // Every slot opens the same popup with all four fields, whichever slot was tapped.
                case R.id.phone_4_tex:
                    setpop();
                    break;
                case R.id.phone_2_tex:
                    setpop();
                    break;
                case R.id.phone_3_tex:
                    setpop();
                    break;
                case R.id.phone_1_tex:
                    setpop();
                    break;
                case R.id.phone_0_tex:
                    setpop();
                    break;
                case R.id.confirm_tex:
                    onclickConfirm();
                    break;
                case R.id.tv_take_photo:
                    // Uses the mCropCode from the latest showSelectImgDialog call.
                    if (mCropCode == 0) {
                        takePickWithCamera(0);
                    } else {
                        takePickWithCrop(0, mCropCode);
                    }
                    // The dialog closes after the camera or picker is started.
                    if (mSelectPhotoDialog != null)
                        mSelectPhotoDialog.dismiss();
                    break;
                case R.id.tv_select_photo:
                    if (mCropCode == 0) {
                        selectPickWithPhoto(0);
                    } else {
                        selectPhotoWithCrop(0, mCropCode);
                    }
                    if (mSelectPhotoDialog != null)
                        mSelectPhotoDialog.dismiss();
                    break;
                case R.id.tv_cancle:
                    if (mSelectPhotoDialog != null)
                        mSelectPhotoDialog.dismiss();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void showSelectImgDialog(int code) {
        // Stored before show, so the dialog's buttons read this call's code.
        mCropCode = code;
        // Built once and reused; later calls only change mCropCode and show it again.
        if (mSelectPhotoDialog == null)
            mSelectPhotoDialog = BottomDialog.create(getSupportFragmentManager())
                    .setLayoutRes(R.layout.select_img_dialog_layout)
                    .setCancelOutside(true)
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            View takePhoto = v.findViewById(R.id.tv_take_photo);
                            takePhoto.setOnClickListener(onClickListener);
                            View selectPhoto = v.findViewById(R.id.tv_select_photo);
                            selectPhoto.setOnClickListener(onClickListener);
                            View cancleV = v.findViewById(R.id.tv_cancle);
                            cancleV.setOnClickListener(onClickListener);
                        }
                    });
        mSelectPhotoDialog.show();
    }

    /** Copies the popup's filled fields, with their units, onto the poster and closes the popup. */
    private void onclickConfirm() {
        // The arrays are parallel by index: name goes to phone_0_tex, price to phone_2_tex with
        // money_m2, area to phone_3_tex with m2, and address to phone_4_tex followed by
        // estate_address_edit's text. Example: price "12000" shows as "12000" plus money_m2.
        EditText[] edits = {estate_name_lay_posterNameEdit, unit_price_lay_posterNameEdit, measure_area_lay_posterNameEdit, address_lay_posterNameEdit};
        TextView[] texts = {phone_0_tex, phone_2_tex, phone_3_tex, phone_4_tex};
        String[] units = {"", getString(R.string.money_m2), getString(R.string.m2), estate_address_edit.getText().toString().trim()};
        for (int i = 0; i < edits.length; i++) {
            String value = edits[i].getText().toString().trim();
            // Empty fields leave their slot unchanged.
            if (!StringUtils.isEmpty(value)) {
                texts[i].setText(value + units[i]);
            }
        }
        // Fires the dismiss listener set in setpop, which restores the window's alpha.
        popupWindow.dismiss();
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Prefers the compressed copy and falls back to the original.
        if (result.getImage().getCompressPath() != null) {
            imgPath = result.getImage().getCompressPath();
        } else {
            imgPath = result.getImage().getOriginalPath();
        }
        mImageLocalPath = imgPath;
        // Posting runs the load on the main thread after this callback returns; poster_img is
        // bound only for template 4, the only one that opens this picker.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GlideUtils.loadImageViewRoundImg(NewPhosterActivity.this, "file://" + imgPath, poster_img, 0, 0, 0);
            }
        });
    }

    /** Puts the chosen property onto the template's texts and asks for the property's QR code. */
    private void setcontet() {
        phone_0_tex.setText(rowsBean.getItemName());
        // An empty average price gives an empty slot rather than a bare unit.
        phone_2_tex.setText(StringUtils.isEmpty(rowsBean.getAvgPrice()) ? "" : rowsBean.getAvgPrice() + getString(R.string.money_m2));
        // Example: min "80" and max "120" give "80-120" plus m2; an empty min gives an empty slot
        // even when a max is set.
        phone_3_tex.setText(StringUtils.isEmpty(rowsBean.getMinCabinSize()) ? "" : rowsBean.getMinCabinSize() + "-" + rowsBean.getMaxCabinSize() + getString(R.string.m2));
        phone_4_tex.setText(rowsBean.getItemAddrs());
        // from setdata, before the presenter exists, setdata asks for the QR code itself
        if (twoQrcodePresenter != null) {
            getdata0();
        }
    }

    @NonNull
    private StringBuffer getStringBuffer() {
        return new StringBuffer();
    }

    private void setpop() {
        // A new popup with new field views is made on every tap, so values typed earlier are not
        // kept.
        View inflate = getLayoutInflater().inflate(R.layout.posterselepopu, null);
        popupWindow = new PopupWindow(this);
        //加载进PopupWindow中
        popupWindow.setContentView(inflate);
        //获取焦点
        popupWindow.setFocusable(true);
        // Dims the activity window to half; the dismiss listener below restores full opacity.
        setBackgroundAlpha(0.5f);
        //宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets touches outside the focused popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //在指定的位置弹出
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Must come before the label and hint calls below, which use the fields it binds.
        setpopview(inflate);

        estate_name_lay_posterNameTex.setText(getString(R.string.estate_name));
        unit_price_lay_posterNameTex.setText(getString(R.string.real_estate_unit_price));
        measure_area_lay_posterNameTex.setText(getString(R.string.real_estate_area));
        address_lay_posterNameTex.setText(getString(R.string.real_estate_address));

        estate_name_lay_posterNameEdit.setHint(getString(R.string.estate_name));
        unit_price_lay_posterNameEdit.setHint(getString(R.string.real_estate_unit_price));
        measure_area_lay_posterNameEdit.setHint(getString(R.string.real_estate_area));
        address_lay_posterNameEdit.setHint(getString(R.string.real_estate_address));

        unit_price_lay_posterTex.setText(getString(R.string.money_m2));
        measure_area_lay_posterTex.setText(getString(R.string.m2));

        confirm_tex.setOnClickListener(onClickListener);
    }

    private void setpopview(View inflate) {
        // Each row layout reuses the same child ids, so every lookup goes through its row's
        // container to reach the right copy.
        confirm_tex = (TextView) inflate.findViewById(R.id.confirm_tex);
        estate_name_lay = inflate.findViewById(R.id.estate_name_lay);
        estate_name_lay_posterNameTex = (TextView) estate_name_lay.findViewById(R.id.poster_name_tex);
        estate_name_lay_posterNameEdit = (EditText) estate_name_lay.findViewById(R.id.poster_name_edit);
        estate_name_lay_posterTex = (TextView) estate_name_lay.findViewById(R.id.poster_tex);
        unit_price_lay = inflate.findViewById(R.id.unit_price_lay);
        unit_price_lay_posterNameTex = (TextView) unit_price_lay.findViewById(R.id.poster_name_tex);
        unit_price_lay_posterNameEdit = (EditText) unit_price_lay.findViewById(R.id.poster_name_edit);
        // Number input accepts digits only, so prices and areas can't take a decimal point.
        unit_price_lay_posterNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit_price_lay_posterTex = (TextView) unit_price_lay.findViewById(R.id.poster_tex);
        measure_area_lay = inflate.findViewById(R.id.measure_area_lay);
        measure_area_lay_posterNameTex = (TextView) measure_area_lay.findViewById(R.id.poster_name_tex);
        measure_area_lay_posterNameEdit = (EditText) measure_area_lay.findViewById(R.id.poster_name_edit);
        measure_area_lay_posterNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        measure_area_lay_posterTex = (TextView) measure_area_lay.findViewById(R.id.poster_tex);
        address_lay = inflate.findViewById(R.id.address_lay);
        address_lay_posterNameTex = (TextView) address_lay.findViewById(R.id.poster_name_tex);
        address_lay_posterNameEdit = (EditText) address_lay.findViewById(R.id.poster_name_edit);
        address_lay_posterTex = (TextView) address_lay.findViewById(R.id.poster_tex);
        estate_address_edit = (EditText) inflate.findViewById(R.id.estate_address_edit);
    }

    // 设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // alpha runs from 0 for fully transparent to 1 for opaque and applies to the whole
        // activity window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Detaches the profile presenter before the base class tears down.
        if (myInfoPresenter != null)
            myInfoPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void getRequest(Object o) {
        // A null answer leaves the QR image unchanged; a non-null one must be a PublicBean0 or the
        // cast fails.
        if (o != null) {
            publicBean0 = (PublicBean0) o;
            // data holds the QR image URL; item_default shows while it loads and on error.
            if (!StringUtils.isEmpty(publicBean0.getData())) {
                GlideUtils.loadImageViewLoding(NewPhosterActivity.this, publicBean0.getData(), qrcodeImg, R.mipmap.item_default, R.mipmap.item_default);
            }
        }
    }


    /**
     * NBS注入代码，辅助统计activity各种时间、名称
     */
    public NBSTraceUnit _nbs_trace;


    /**
     * The four lifecycle overrides report the class name to the trace library before calling
     * super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // 打开Activity生命周期监控
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // 关闭Activity生命周期监控
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
