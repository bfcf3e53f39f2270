/*
 * Shows a poster screen: a background image taken from the poster data in the intent, with either
 * a property template or a default block laid over it, each ending in the user's avatar, nickname,
 * dashed phone number and a QR code. initView reads the extras, setdata builds the overlay and
 * then asks MyInfoPresenter for the profile. The QR code needs that profile, so getMyAboutInfo
 * builds it, or setcontet does when the property arrives after the profile. Tapping template texts
 * opens an edit popup whose confirm copies input onto the poster. The right button either
 * snapshots mainFrame to a JPEG and opens the share screen, or opens property selection.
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

import com.jph.takephoto.model.TResult;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.MyInfoResultBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.fxjlibrary.widget.BasePopupWindow;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.BottomDialog;
import com.aldemex.fxj.my.BaseTakePhotoActivity;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.presenter.MyInfoPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.ZXingUtils;
import com.aldemex.fxj.view.IMyInfoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

//海报
@NBSInstrumented
public class PhosterActivity extends BaseTakePhotoActivity implements IMyInfoView, TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;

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
     * Root of the current overlay inside mainFrame, a template layout or the default block; every
     * lookup in setTwoCode, setEdit and setEdit0 searches under it, so it must be set before those
     * run.
     */
    private View view;
    /**
     * The profile and QR block inflated by addView and appended inside view, which is what lets
     * lookups through view reach its widgets.
     */
    private View twoView;
    private ImageView phoneImg;
    private TextView infoNameTex;
    private TextView infoUsreTex;
    private ImageView qrcodeImg;
    private TextView scavenging_more_details_tex;


    private PopupWindow popupWindow;
    private TextView confirm_tex;

    private View estate_name_lay;
    private TextView estate_name_lay_posterNameTex;
    private EditText estate_name_lay_posterNameEdit;
    private TextView estate_name_lay_posterTex;
    private EditText estate_address_edit;
    private View unit_price_lay;
    private TextView unit_price_lay_posterNameTex;
    private EditText unit_price_lay_posterNameEdit;
    private TextView unit_price_lay_posterTex;
    private View measure_area_lay;
    private TextView measure_area_lay_posterNameTex;
    private EditText measure_area_lay_posterNameEdit;
    private TextView measure_area_lay_posterTex;
    private View address_lay;
    private TextView address_lay_posterNameTex;
    private EditText address_lay_posterNameEdit;
    private TextView address_lay_posterTex;

    /**
     * Template texts; which ones are bound depends on the template (setEdit, setEdit0 or the
     * switch in setdata), while setcontet and onclickConfirm write to phone_0, 2, 3 and 4.
     */
    private TextView phone_0_tex;
    private TextView phone_1_tex;
    private TextView phone_2_tex;
    private TextView phone_3_tex;
    private TextView phone_4_tex;
    private TextView phone_5_tex;
    private TextView phone_6_tex;
    private LinearLayout back_lin;
    private ImageView poster_img;
    /**
     * Intent extra; "1" selects the property path with its template switch, while any other value
     * or null gives the default overlay.
     */
    private String type;
    private GeneratingPosterBean.BodyBean.PostersBean postersBean;
    private ItemListBean.RowsBean rowsBean;
    /**
     * True only after setdata hit an unknown template number; it then keeps setcontet and the
     * property's QR code from running.
     */
    private boolean unknownTemplate;
    @Override
    protected int contentView() {
        return R.layout.phoster_activity;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // rowsBean stays null unless the intent carries it, and a null rowsBean means the default
        // poster below, with its "0" QR id and the adding-property button label.
        type=getIntent().getStringExtra("type");
        if (getIntent().getSerializableExtra("rowsBean")!=null) {
            rowsBean = (ItemListBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        }
        // Read without a null check; on the property path setdata needs it for the template
        // number.
        postersBean= (GeneratingPosterBean.BodyBean.PostersBean) getIntent().getSerializableExtra("postersBean");
        setdata();
    }


    private void setdata() {
        // The property path takes the background from the base URL, every other path from the
        // plain URL; with no poster data or an empty URL the layout's own background stays.
        if("1".equals(type)){//房源
            if(postersBean!=null&&!StringUtils.isEmpty(postersBean.getBaseUrl())){//背景图
                GlideUtils.loadImageViewLoding(this, postersBean.getBaseUrl() , backgroundImg, R.mipmap.posters_background, R.mipmap.posters_background);
            }
        }else{
            if(postersBean!=null&&!StringUtils.isEmpty(postersBean.getUrl())){//背景图
                GlideUtils.loadImageViewLoding(this, postersBean.getUrl() , backgroundImg, R.mipmap.posters_background, R.mipmap.posters_background);
            }
        }
        if (type!=null&&type.equals("1")) {//房源进来的
            // Only template numbers 3, 4, 5, 6, 8 and 9 have layouts; any other number shows a
            // toast, hides the right button and sets unknownTemplate so setcontet is skipped. A non-numeric
            // template number throws from parseInt.
            switch (Integer.parseInt(postersBean.getTemplateNo())) {
                case 3:
                    rightTex.setVisibility(View.VISIBLE);
                    // Mode 0 binds phone_0, 1, 2, 3, 5 and 6 but not phone_4, so templates 3 and 4
                    // bind and wire phone_4 themselves after addView.
                    addView(R.layout.phoster_activity_6,R.layout.phoster_activity_1_2,0);
                    phone_4_tex= (TextView) view.findViewById(R.id.phone_4_tex);
                    phone_4_tex.setOnClickListener(onClickListener);//选择模板item
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
                    // Clearing the profile strip's background lets the poster image show through
                    // behind it.
                    back_lin.setBackground(null);
                    break;
                case 4:
                    addView(R.layout.phoster_activity_5,R.layout.phoster_activity_1_2,0);
                    poster_img= (ImageView) view.findViewById(R.id.poster_img);//更换背景图
                    phone_4_tex= (TextView) view.findViewById(R.id.phone_4_tex);
                    phone_4_tex.setOnClickListener(onClickListener);//选择模板item
                    poster_img.setOnClickListener(onClickListener);//更换图片
                    // Gold name and phone text for this template; setTwoCode has already bound
                    // both views by this point.
                    infoNameTex.setTextColor(Color.parseColor("#ECB65D"));
                    infoUsreTex.setTextColor(Color.parseColor("#ECB65D"));
                    // The cast needs back_lin's parent to be a LinearLayout; setMargins takes
                    // pixels, so this adds a 20-pixel bottom margin.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) back_lin.getLayoutParams();
                    lp.setMargins(0, 0, 0, 20);
                    back_lin.setLayoutParams(lp);
                    back_lin.setBackground(null);

                    break;
                case 5:
                    addView(R.layout.phoster_activity_4,R.layout.phoster_activity_1_1,1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
                    // setEdit0 skips phone_1, so template 5 binds and wires it here after addView.
                    phone_1_tex= (TextView) view.findViewById(R.id.phone_1_tex);
                    phone_1_tex.setOnClickListener(onClickListener);//选择模板item
            
                    break;
                case 6:
                    addView(R.layout.phoster_activity_3,R.layout.phoster_activity_1_3,1);
                    // Colour is set after addView because setTwoCode binds this text and resets it
                    // to white; this override is what gives templates 6 and 9 their own colour.
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.color_7d7d7d));
            
                    break;
                case 8:
                    addView(R.layout.phoster_activity_2,R.layout.phoster_activity_1_1,1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
            
                    break;
                case 9:
                    addView(R.layout.phoster_activity_1,R.layout.phoster_activity_1_1,1);
                    scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.color_e60012));
            
                    break;
                default:
                    ToastUtils.showShort(getResources().getString(R.string.senza_questo_template));
                    rightTex.setVisibility(View.GONE);
                    // setTwoCode resets unknownTemplate to false, so unknownTemplate stays true only when no template view
                    // was added.
                    unknownTemplate=true;
                    break;
            }
        }else{//默认进来的
            setDefaultView();
        }
        // The right button's label doubles as state: onViewClicked compares it with
        // adding_real_estate to choose between saving the poster and choosing a property.
        tileteTex.setText(getResources().getString(R.string.phoster));
        if (rowsBean!=null) {
            rightTex.setText(getResources().getString(R.string.save_share));
            // Property details go onto the template only when a known template was laid out,
            // because setcontet writes into its texts.
            if (type.equals("1")&&!unknownTemplate) {
                setcontet();
            }
        }else{
            rightTex.setText(getResources().getString(R.string.adding_real_estate));
        }
        rightTex.setTextColor(getResources().getColor(R.color.color_e60012));

        // The presenter is attached only after the overlay exists, since its callback
        // getMyAboutInfo writes into phoneImg and qrcodeImg.
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.attachView(this, true);
        getdata();
    }

    /**
     * 修改默认二维码
     */
    private void setDefaultView() {
        // Inflated without a parent, so the FrameLayout params below decide its size and position.
        view = getLayoutInflater().inflate(R.layout.phoster_activity_1_2, null);
        setTwoCode();
        // Full width and natural height, pinned to the bottom of mainFrame so the background shows
        // above it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        mainFrame.addView(view,lp);
    }


    /**
     * Builds a template overlay: editlay's root must be a LinearLayout, since twolay is appended
     * to it as its last child; the parameter type, 0 or 1, picks which template texts get bound
     * and hides the field of the same name.
     */
    private void addView(int editlay,int twolay,int type) {
        view = getLayoutInflater().inflate(editlay, null);
        twoView= getLayoutInflater().inflate(twolay, null);
        ((LinearLayout)view).addView(twoView);
        mainFrame.addView(view);
        switch (type){
            case 0:
                setEdit();
                break;
            case 1:
                setEdit0();
                break;
        }

        // Runs last because it looks up the profile widgets through view, which only contains them
        // once twoView has been appended.
        setTwoCode();
    }

    /**
     * Mode 0 binding; phone_6_tex is looked up but gets no click listener.
     */
    private void setEdit() {
        phone_0_tex= (TextView) view.findViewById(R.id.phone_0_tex);
        phone_0_tex.setOnClickListener(onClickListener);//选择模板item

        phone_1_tex= (TextView) view.findViewById(R.id.phone_1_tex);
        phone_1_tex.setOnClickListener(onClickListener);//选择模板item

        phone_2_tex= (TextView) view.findViewById(R.id.phone_2_tex);
        phone_2_tex.setOnClickListener(onClickListener);//选择模板item

        phone_3_tex= (TextView) view.findViewById(R.id.phone_3_tex);
        phone_3_tex.setOnClickListener(onClickListener);//选择模板item

        phone_5_tex= (TextView) view.findViewById(R.id.phone_5_tex);
        phone_5_tex.setOnClickListener(onClickListener);//选择模板item

        phone_6_tex= (TextView) view.findViewById(R.id.phone_6_tex);
    }
    /**
     * Mode 1 binding: phone_4 is bound in place of phone_1, and as in setEdit phone_6_tex is only
     * looked up.
     */
    private void setEdit0() {
        phone_0_tex= (TextView) view.findViewById(R.id.phone_0_tex);
        phone_0_tex.setOnClickListener(onClickListener);//选择模板item

        phone_4_tex= (TextView) view.findViewById(R.id.phone_4_tex);
        phone_4_tex.setOnClickListener(onClickListener);//选择模板item

        phone_2_tex= (TextView) view.findViewById(R.id.phone_2_tex);
        phone_2_tex.setOnClickListener(onClickListener);//选择模板item

        phone_3_tex= (TextView) view.findViewById(R.id.phone_3_tex);
        phone_3_tex.setOnClickListener(onClickListener);//选择模板item

        phone_5_tex= (TextView) view.findViewById(R.id.phone_5_tex);
        phone_5_tex.setOnClickListener(onClickListener);//选择模板item

        phone_6_tex= (TextView) view.findViewById(R.id.phone_6_tex);
    }

    /**
     * 头像、昵称、电话及二维码区域
     */
    private void setTwoCode() {
        // Because this runs for both setDefaultView and addView, any overlay that was actually
        // built shows the right button and counts as a known layout.
        rightTex.setVisibility(View.VISIBLE);
        unknownTemplate=false;
        back_lin= (LinearLayout) view.findViewById(R.id.back_lin);
        phoneImg= (ImageView) view.findViewById(R.id.phone_img);
        infoNameTex= (TextView) view.findViewById(R.id.info_name_tex);
        infoUsreTex= (TextView) view.findViewById(R.id.info_usre_tex);
        qrcodeImg= (ImageView) view.findViewById(R.id.qrcode_img);
        scavenging_more_details_tex= (TextView) view.findViewById(R.id.scavenging_more_details_tex);
        scavenging_more_details_tex.setTextColor(getResources().getColor(R.color.white));
        infoNameTex.setText(UserInfoUtil.getUserInfoByKey("USERINFO_NickName"));
        // Nickname and phone come from stored user info, so they show before the profile request
        // returns; the avatar and QR code wait for getMyAboutInfo.
        infoUsreTex.setText(addSpace(UserInfoUtil.getUserInfoByKey("USERINFO_Phone")));
    }

    /**
     * 在第3位和第7位字符后插入"-"
     */
    private String addSpace(String phone) {
        String s;
        if (phone==null) {
            s="";
        }else{
            char[] strs=phone.toCharArray();
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                sb.append(strs[i]);
                // The check tests the 1-based position, so dashes follow the 3rd and 7th
                // characters: "12345678901" becomes "123-4567-8901". A 7-character input ends in a
                // dash, which trim keeps, and a null phone gives an empty string.
                if (i!=0&&(i+1==3||i+1==7)) {
                    sb.append("-");
                }
            }
            s=sb.toString().trim();
        }
        return s;
    }

    /**
     * One listener is shared by the template texts, the popup's confirm button and the photo
     * dialog's three options; it dispatches on view id, so an id with no case is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.confirm_tex://海报模板编辑界面确定按钮

                    onclickConfirm();

                    break;

                // Any wired template text opens the same edit popup, which edits all four fields
                // at once.
                case R.id.phone_1_tex:
                case R.id.phone_2_tex:
                case R.id.phone_3_tex:
                case R.id.phone_4_tex:
                case R.id.phone_0_tex://个人模板编辑界面

                    setpop();

                    break;


                case R.id.poster_img://房屋模板编辑界面 更换图片

                    showSelectImgDialog(2);

                    break;


                case R.id.tv_take_photo://调用系统相机拍照或者指定裁剪模式

                    // mCropCode 0 means no crop; any other value is passed on as the crop mode,
                    // and a tap on poster_img sets it to 2, so that pick goes through cropping.
                    if (mCropCode == 0) {
                        takePickWithCamera(0);
                    } else {
                        takePickWithCrop(0, mCropCode);
                    }
                    // The dialog is closed once the camera or gallery request has been started.
                    if (mSelectPhotoDialog != null) {
                        mSelectPhotoDialog.dismiss();
                    }
                    break;

                case R.id.tv_select_photo://调用系统相册选择图片或者指定裁剪模式

                    if (mCropCode == 0) {
                        selectPickWithPhoto(0);
                    } else {
                        selectPhotoWithCrop(0, mCropCode);
                    }
                    if (mSelectPhotoDialog != null) {
                        mSelectPhotoDialog.dismiss();
                    }
                    break;

                case R.id.tv_cancle:
                    if (mSelectPhotoDialog != null) {
                        mSelectPhotoDialog.dismiss();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /** Copies the popup's filled fields, with their units, onto the poster and closes the popup. */
    private void onclickConfirm() {
        EditText[] edits = {estate_name_lay_posterNameEdit, unit_price_lay_posterNameEdit, measure_area_lay_posterNameEdit, address_lay_posterNameEdit};
        // The three arrays run in parallel: entry i of edits goes to texts[i] followed by
        // units[i]. For example, a unit price of 12000 shows 12000 followed by the money_m2
        // string, and the address row's suffix is the trimmed detail-address input.
        TextView[] texts = {phone_0_tex, phone_2_tex, phone_3_tex, phone_4_tex};
        String[] units = {"", getString(R.string.money_m2), getString(R.string.m2), estate_address_edit.getText().toString().trim()};
        for (int i = 0; i < edits.length; i++) {
            String value = edits[i].getText().toString().trim();
            // Empty inputs leave the poster text as it was rather than blanking it.
            if (!StringUtils.isEmpty(value)) {
                texts[i].setText(value + units[i]);
            }
        }
        // popupWindow is the popup most recently opened by setpop, and dismissing it fires its
        // listener, which restores full window alpha.
        popupWindow.dismiss();
    }

    private MyInfoPresenter myInfoPresenter;
    private MyInfoResultBean resultBean;
    /**
     * The request carries an empty parameter map; the presenter gets the stored user id, and its
     * answer comes back through getMyAboutInfo or onFaile.
     */
    private void getdata() {
        HashMap<String, String> map = new HashMap<>();
        myInfoPresenter.setId(UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        myInfoPresenter.execute(map);
    }

    /**
     * The view injector wires both ids to this method.
     */
    @OnClick({R.id.back_img,  R.id.right_tex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                this.finish();

                break;
            case R.id.right_tex:
                // Saving is chosen unless the label is exactly adding_real_estate, the label shown
                // when no property is chosen; that case opens property selection instead.
                if(StringUtils.isEmpty(rightTex.getText().toString().trim())||!rightTex.getText().toString().trim().equals(getResources().getString(R.string.adding_real_estate))){
                    // The snapshot is of mainFrame, so the background and the overlay are captured
                    // together, without the title bar.
                    View dView = mainFrame; 
                    dView.setDrawingCacheEnabled(false);
                    dView.buildDrawingCache();
                    // getDrawingCache returns null for a view with zero width or height; then no
                    // file is written.
                    Bitmap bmp = dView.getDrawingCache();

                    if (bmp != null) {
                        saveImage(this, bmp);
                    }
                }else{
                    startActivity(new Intent(this,ChoicePropertiesActivity.class));
                }
                break;

        }
    }



    @Override
    public void onFaile(long errCode, String errMsg) {
        // On failure only the loader is hidden; resultBean stays null, so no avatar or QR code is
        // drawn and setcontet skips the QR code as well.
        hideLoading();

    }

    /**
     * Builds the QR content URL from the property's format type and the agent fields of
     * resultBean, which must already be set.
     */
    private void gettwocode(String id) {
        String code;
        if (rowsBean!=null) {
            // formatType picks the base URL: 101 uses URL1, 0 and 201 use URL0, and any other
            // number uses URL2, so "201" yields URL0. A non-numeric value throws from parseInt.
            // Both id and itemId get the same id.
            if (Integer.parseInt(rowsBean.getFormatType())==101) {//自带售价
                code =HttpConstant.POSTER_QR_URL1+"id="+id+"&itemId="+id+"&formatType="+rowsBean.getFormatType()+"&agentId="+resultBean.getAgentId()+"&agentType="+resultBean.getAgentType();
            }else if (Integer.parseInt(rowsBean.getFormatType())!=0&&Integer.parseInt(rowsBean.getFormatType())!=201) {
                code =HttpConstant.POSTER_QR_URL2+"id="+id+"&itemId="+id+"&formatType="+rowsBean.getFormatType()+"&agentId="+resultBean.getAgentId()+"&agentType="+resultBean.getAgentType();
            }else{
                code = HttpConstant.POSTER_QR_URL0+"id="+id+"&itemId="+id+"&formatType="+rowsBean.getFormatType()+"&agentId="+resultBean.getAgentId()+"&agentType="+resultBean.getAgentType();
            }
        }else{
            // Without a property the URL carries no formatType parameter.
            code= HttpConstant.POSTER_QR_URL0+"id="+id+"&itemId="+id+"&agentId="+resultBean.getAgentId()+"&agentType="+resultBean.getAgentType();
        }

        // Encodes the URL as a 300 by 300 bitmap, compresses it to PNG bytes and has Glide load
        // those bytes into qrcodeImg.
        Bitmap bitmap = ZXingUtils.createQRImage(code, 300, 300);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        GlideUtils.loadImageView(this, bytes, qrcodeImg);
    }
    @Override
    public void getMyAboutInfo(MyInfoResultBean resultBean) {
        // A null result is ignored and leaves resultBean as it was.
        if (resultBean != null) {
            this.resultBean=resultBean;
            if (resultBean != null && !StringUtils.isEmpty(resultBean.getImgUrl())) {
                GlideUtils.loadImageViewcircularImg(this, resultBean.getImgUrl(), phoneImg, R.mipmap.my_photo, R.mipmap.my_photo);
            } else {
                GlideUtils.loadImageViewcircularImg(this, "", phoneImg, R.mipmap.my_photo, R.mipmap.my_photo);
            }
            // The default poster's QR code has id 0; a property poster's is built here when its
            // property came before the profile.
            if (rowsBean==null) {//默认海报
                gettwocode("0");
            } else if ("1".equals(type) && !unknownTemplate) {
                gettwocode(rowsBean.getId());
            }
        }

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case 1:
                rightTex.setText(getResources().getString(R.string.save_share));
                if (event.getData()!=null) {
                    // Without event data the earlier rowsBean is kept.
                    rowsBean= (ItemListBean.RowsBean) event.getData();
                }
                if (type!=null&&type.equals("1")&&rowsBean!=null) {
                    setcontet();
                }
                break;

        }
    }
    /**
     * 保存图片，并跳转
     *
     * @param context
     * @param bmp
     */
    public void saveImage(Context context, Bitmap bmp) {
        //创建文件夹 HCTrader
        File appDir = new File(Environment.getExternalStorageDirectory(), "HCTrader");
        // If mkdir or the write fails, the save fails with a toast; no scan broadcast and no
        // share screen start with a path that holds no image.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds names the file, so repeated saves don't overwrite each
        // other unless two land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            //通过io流的方式来压缩保存图片到指定的目录
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps the highest JPEG quality; flush and close finish the file before
            // the gallery insert reads it back from its path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // insertImage throws FileNotFoundException, an IOException, if it can't read the path,
            // so that case also ends in the toast below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);

        // The share screen gets the file URI as a string, the type, and the poster data when it is
        // present.
        Intent mintent=new Intent(this,SaveShareActivity.class);
        mintent.putExtra("path",uri.toString());//图片路径
        mintent.putExtra("type",type);
        if (postersBean!=null) {
            mintent.putExtra("postersBean", postersBean);//海报
        }
        // Any open share screen is finished first, so only the new one stays on the stack.
        if (ActivityManagerUtil.getInstance().checkActivity(SaveShareActivity.class)) {
            ActivityManagerUtil.getInstance().finishActivity(SaveShareActivity.class);
        }
        startActivity(mintent);

    }

    // 选择图片相关
    private BottomDialog mSelectPhotoDialog;
    private int mCropCode = 0;
    private int mSelectPhotoCode = 0;

    /**
     * 选择图片来自相机或者从相册的BottomDialog
     */
    @Override
    public void showSelectImgDialog(int code) {
        // The crop code is stored on every call, but the dialog is built once and reused; its
        // buttons reach onClickListener, which reads mCropCode at tap time.
        mCropCode = code;
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = BottomDialog.create(getSupportFragmentManager())
                    .setLayoutRes(R.layout.select_img_dialog_layout)
                    .setCancelOutside(true)
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            View takePhoto = v.findViewById(R.id.tv_take_photo);
                            takePhoto.setOnClickListener(onClickListener); // 拍照
                            View selectPhoto = v.findViewById(R.id.tv_select_photo);
                            selectPhoto.setOnClickListener(onClickListener); // 选择图片
                            View cancleV = v.findViewById(R.id.tv_cancle);
                            cancleV.setOnClickListener(onClickListener); // 取消
                        }
                    });
        }
        mSelectPhotoDialog.show();
    }

    /**
     * Created as the activity is constructed on the main thread, so posted work runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    private String mImageLocalPath;
    private String imgPath;
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed copy is used when the picker made one; otherwise the original file is
        // used.
        if (result.getImage().getCompressPath() != null) {
            imgPath = result.getImage().getCompressPath();
        } else {
            imgPath = result.getImage().getOriginalPath();
        }
        mImageLocalPath = imgPath;
        // The image load is posted to the main thread; poster_img is only bound by template 4, the
        // template that opens the picker.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GlideUtils.loadImageViewRoundImg(PhosterActivity.this, "file://" + imgPath, poster_img, 0, 0, 0);
            }
        });
    }

    /** Puts the chosen property onto the template's texts and gives the poster the property's QR code. */
    private void setcontet() {
        // Needs phone_0, 2, 3 and 4 bound by the template; setdata and receiveEvent call it only
        // on the property path.
        phone_0_tex.setText(rowsBean.getItemName());
        phone_2_tex.setText(StringUtils.isEmpty(rowsBean.getAvgPrice()) ? "" : rowsBean.getAvgPrice() + getString(R.string.money_m2));
        // An empty average price or minimum size blanks the text; otherwise units are appended, so
        // sizes 80 and 120 give "80-120" followed by the m2 string.
        phone_3_tex.setText(StringUtils.isEmpty(rowsBean.getMinCabinSize()) ? "" : rowsBean.getMinCabinSize() + "-" + rowsBean.getMaxCabinSize() + getString(R.string.m2));
        phone_4_tex.setText(rowsBean.getItemAddrs());
        // before the profile has arrived, getMyAboutInfo builds the QR code
        if (resultBean != null) {
            gettwocode(rowsBean.getId());
        }
    }

    @NonNull
    private StringBuffer getStringBuffer() {
        return new StringBuffer();
    }

    /**
     * 模板编辑界面
     */
    private void setpop() {
        // Each open makes a new popup and new field views; setpopview repoints the edit fields to
        // them, so onclickConfirm reads the latest popup.
        View inflate = getLayoutInflater().inflate(R.layout.posterselepopu, null);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(inflate);
        // Focusable so the edit fields can take keyboard input.
        popupWindow.setFocusable(true);
        // Window alpha is 0.5 while the popup is open, and the dismiss listener sets it back to 1.
        setBackgroundAlpha(0.5f);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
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

    /**
     * Each row is the same included layout with the same child ids, so children are looked up
     * inside each row's container to tell the rows apart.
     */
    private void setpopview(View inflate) {
        confirm_tex= (TextView)inflate. findViewById(R.id.confirm_tex);

        estate_name_lay = inflate.findViewById(R.id.estate_name_lay);
        estate_name_lay_posterNameTex= (TextView) estate_name_lay.findViewById(R.id.poster_name_tex);
        estate_name_lay_posterNameEdit= (EditText) estate_name_lay.findViewById(R.id.poster_name_edit);
        estate_name_lay_posterTex= (TextView) estate_name_lay.findViewById(R.id.poster_tex);

        unit_price_lay = inflate.findViewById(R.id.unit_price_lay);
        unit_price_lay_posterNameTex= (TextView) unit_price_lay.findViewById(R.id.poster_name_tex);
        unit_price_lay_posterNameEdit= (EditText) unit_price_lay.findViewById(R.id.poster_name_edit);
        // Price and area accept digits only, matching the numeric units that confirm appends.
        unit_price_lay_posterNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
        unit_price_lay_posterTex= (TextView) unit_price_lay.findViewById(R.id.poster_tex);

        measure_area_lay = inflate.findViewById(R.id.measure_area_lay);
        measure_area_lay_posterNameTex= (TextView) measure_area_lay.findViewById(R.id.poster_name_tex);
        measure_area_lay_posterNameEdit= (EditText) measure_area_lay.findViewById(R.id.poster_name_edit);
        measure_area_lay_posterNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
        measure_area_lay_posterTex= (TextView) measure_area_lay.findViewById(R.id.poster_tex);

        address_lay = inflate.findViewById(R.id.address_lay);
        address_lay_posterNameTex= (TextView) address_lay.findViewById(R.id.poster_name_tex);
        address_lay_posterNameEdit= (EditText) address_lay.findViewById(R.id.poster_name_edit);
        address_lay_posterTex= (TextView) address_lay.findViewById(R.id.poster_tex);

        estate_address_edit= (EditText)inflate. findViewById(R.id.estate_address_edit);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // mContext comes from the base class and must be an Activity for this cast to hold.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
    @Override
    protected void onDestroy() {
        // The presenter is detached from this view before the activity's own teardown runs.
        if(myInfoPresenter != null) {
            myInfoPresenter.detachView();
        }
        super.onDestroy();
    }

@Override
public void onPostCreate(Bundle savedInstanceState) {
    // These lifecycle overrides report to the tracing agent before passing the call on to the
    // superclass.
    NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
    super.onPostCreate(savedInstanceState);
}


@Override
public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
    super.onPostResume();
}


@Override
public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
}


@Override
public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
}
}
