/*
 * Base for these presenters: a subclass supplies the blocking request(map) and the success handler
 * onReqCompleted, and execute runs the request on an IO thread with RxJava, delivering results on
 * the main thread through one shared subscriber. onJsonResultParser separates OK results from
 * failures. Failures and thrown errors become onFaile calls on the view, toasts and, for session
 * codes, a jump to the login screen. A -7 response is raised as TokenExprieException so that
 * HttpTokenExpireFunc can refresh the tokens and resubscribe; refreshRound allows one refresh
 * until a request succeeds.
 */
package com.aldemex.fxj.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.NewTokenBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.base.BaseFragment;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.fxjlibrary.http.MessageException;
import com.aldemex.fxj.fxjlibrary.http.NetworkException;
import com.aldemex.fxj.fxjlibrary.http.ResponseState;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.AssetUtil;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;
import com.aldemex.fxj.http.ReLoginException;
import com.aldemex.fxj.http.TokenExprieException;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IBaseView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BasePresenter<T extends IBaseView> implements Presenter<T> {

	/**
	 * The view that receives callbacks. It is null after detachView, and the subscriber checks for
	 * that before dispatching.
	 */
	private T mBaseView;
	private Map<String, String> map;
	/**
	 * Set by detachView and not reset anywhere in this class.
	 */
	private boolean isDetach;
	/**
	 * The value refreshRound holds while a token refresh is still allowed.
	 */
	private static final int COUNT = 1;
	private static final String PRESENTER_NOT_ATTATCH_VIEW = "presenter not attatch view";

	public boolean isDetach() {
		return isDetach;
	}

	@Override
	public void attachView(T baseView) {
		mBaseView = baseView;
	}

	/**
	 * Also sets isshow, which decides whether showLoading displays the progress dialog.
	 */
	public void attachView(T baseView, boolean isshow) {
		mBaseView = baseView;
		this.isshow = isshow;
	}

	@Override
	public void detachView() {
		// In-flight calls tagged with this presenter are cancelled before the view is dropped. A
		// response that still arrives finds no view and is only logged.
		HTTPClientUtil.cancleTag(this);
		isDetach = true;
		mBaseView = null;
	}

	private boolean isViewAttached() {
		return mBaseView != null;
	}

	public T getBaseView() {
		return mBaseView;
	}

	public void checkViewAttached() {
		if (!isViewAttached()) {
			throw new MvpViewNotAttachedException();
		}
	}

	private static class MvpViewNotAttachedException extends RuntimeException {
		private MvpViewNotAttachedException() {
			super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
		}
	}

	private static final String TAG = BasePresenter.class.getSimpleName();

	private boolean isshow = false;

	public boolean isshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}

	protected abstract void onReqCompleted(JsonResult o);

	protected abstract JsonResult request(Map<String, String> map);

	private CustomProgressDialog dialog;

	protected void hideLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void showLoading() {
		if (isshow) {
			if (dialog == null) {
				// Double-checked creation builds the dialog at most once, locking on
				// BaseFragment.class.
				synchronized (BaseFragment.class) {
					if (dialog == null) {
						dialog = new CustomProgressDialog(getContext());
					}
				}
			}
			// The dialog is shown only when the context is an Activity that is not finishing. A
			// Fragment view supplies its host Activity through getContext.
			if (getContext() != null && getContext() instanceof Activity) {
				Activity activity = (Activity) getContext();
				if (!activity.isFinishing()) {
					dialog.show();
				}
			}
		}
	}

	/**
	 * Resolves the context as follows: a Fragment view gives its Activity, which is null when the
	 * Fragment is detached; an Activity view gives itself; any other view, or no view, gives null.
	 * A null context suppresses the network check, the dialog and most toasts and view callbacks.
	 */
	private Context getContext() {
		Context context = null;
		if (mBaseView != null) {
			if (mBaseView instanceof Fragment) {
				Fragment fragment = (Fragment) mBaseView;
				context = fragment.getActivity();
			} else if (mBaseView instanceof Activity) {
				Activity activity = (Activity) mBaseView;
				context = activity;
			}
		}
		return context;
	}

	/**
	 * 执行网络请求，TOKEN过期时刷新Token后重试
	 */
	public void execute(final Map<String, String> map) {
		// The single-argument form always enables the token refresh retry.
		this.map = map;
		execute(true, map);
	}

	/**
	 * 执行网络请求，isTokenExpire为true时TOKEN过期会刷新Token后重试
	 */
	public void execute(final boolean isTokenExpire,
			final Map<String, String> map) {
		// The dialog opens before subscription. onCompleted or onError of the shared subscriber
		// closes it.
		showLoading();
		Observable mObservable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {
			@Override
			public void call(Subscriber<? super JsonResult> subscriber) {
				if (getContext() != null
						&& NetUtil.getNetWorkState(getContext()) == 0) {
					// With no network the error is a NetworkException (observeOn takes a null
					// error for completion); onReqError shows the no-network toast.
					subscriber.onError(new NetworkException());
					return;
				}
				/**
				 * 请求网络
				 */
				JsonResult o = request(map);
				// The blocking request can outlast the subscription. A result that arrives after
				// unsubscription is dropped with no callback, so hideLoading is not called for it.
				if (subscriber.isUnsubscribed()) {
					return;
				}
				if (o != null && o.isOK()) {
					subscriber.onNext(o);
					subscriber.onCompleted();
					// A successful response resets refreshRound to COUNT, so a later -7 may trigger one more
					// token refresh.
					refreshRound = COUNT;
				} else if (o != null && o.responseState.getCode() != 0
						&& o.responseState.getCode() == -7) {// **TOKEN过期
					// refreshRound equals COUNT only before a refresh in this cycle; after refresh it is 2,
					// so a second -7 is passed on as a normal result to onReqFaile instead of
					// refreshing again.
					if (refreshRound == COUNT) {
						LogUtils.d(TAG, "TOKEN已过期，请重试");
						subscriber.onError(new TokenExprieException("TOKEN已过期，请重试"));
					} else {
						subscriber.onNext(o);
						subscriber.onCompleted();
					}
				} else {
					// Every other outcome, including a null result or a nonzero error code other
					// than -7, goes downstream as a normal item, and onJsonResultParser sends it
					// to onReqFaile.
					subscriber.onNext(o);
					subscriber.onCompleted();
				}
			}
		});
		// With retryWhen, a TokenExprieException is replaced by a token refresh and a
		// resubscription, and other errors still reach onError. Without it, a first-round -7
		// reaches onError as TokenExprieException, which onReqError reports as code -1 with no
		// login jump.
		if (isTokenExpire) {
			mObservable.subscribeOn(Schedulers.io())
					.retryWhen(new HttpTokenExpireFunc())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
		} else {
			mObservable.subscribeOn(Schedulers.io())  
					.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
		}
	}


	/**
	 * One observer is shared by every execute call on this presenter. onCompleted and onError hide
	 * the dialog, and onNext dispatches only while a view is attached.
	 */
	Observer subscriber = new Observer() {
		@Override
		public void onCompleted() {
			hideLoading();
		}

		@Override
		public void onError(Throwable e) {
			if (isViewAttached()) {
				onReqError(e);
			} else {
				LogUtils.w(PRESENTER_NOT_ATTATCH_VIEW);
			}
			hideLoading();
		}
 
		@Override
		public void onNext(Object o) {
			if (isViewAttached()) {
				onJsonResultParser((JsonResult) o);
			} else {
				LogUtils.w( TAG,PRESENTER_NOT_ATTATCH_VIEW);
			}
		}
	};

	/**
	 * OK results go to the subclass's onReqCompleted; everything else, including null, goes to
	 * onReqFaile.
	 */
	private void onJsonResultParser(JsonResult o) {
		if (o != null && o.isOK()) {
			onReqCompleted(o);
		} else {
			onReqFaile(o);
		}
	}

	/**
	 * A non-null result first gets onFaile with its raw code and message. When the code is nonzero
	 * and a context exists, a second onFaile follows with errStr, and then a toast. Codes -7 and
	 * -6 also jump to the login screen. Example: code 5 with no message falls to default, so
	 * errStr becomes the server_error string, and the view gets onFaile twice followed by that
	 * toast.
	 */
	protected void onReqFaile(JsonResult o) {
		if (o != null) {
			getBaseView().onFaile(o.responseState.getCode(), o.responseState.getMsg());
		}
		if (o != null && o.responseState.getCode() != 0) {
			String errStr = "";
			switch (o.responseState.getCode()) {
			case -7:/**token过期**/
				if (getContext() != null) {
					if(o.responseState.getCode() != 0)
					jumpLoginActivity();
					}
				break;
			case -6:
				if (getContext() != null) {
					ToastUtils.showShort(o.responseState.getMsg());
					jumpLoginActivity();
				}
				break;
			case ReCode.NEW_WECHAT_NOT_REGIST_FXJ:
				errStr = o.responseState.getMsg();
				break;
			default:
				if (StringUtils.isNotEmpty(o.responseState.getMsg(), true)) {
					errStr = o.responseState.getMsg();
				} else {
					if (StringUtils.isNotEmpty(o.responseState.getMsg(), true)) {
						errStr = o.responseState.getMsg();
					} else {
						// Reached only when the message is empty; read through the App, as
						// getContext() is null for a Fragment without its Activity.
						errStr = App.getInstance().getString(R.string.server_error);
					}
				}
				break;
			}
			if (getContext() != null) {
				getBaseView().onFaile(o.responseState.getCode(), errStr);
				if (!StringUtils.isEmpty(errStr)) {
					ToastUtils.showShort(errStr);
				} else {
					ToastUtils.showShort(o.responseState.getMsg());
				}
			}
		} else { 
			// Reached for a null result or code 0. The view gets REQUELT_DATA_NULL with the
			// server_error text and a toast, but only when a context exists.
			if (getContext() != null) {
				JsonResult errorResult = new JsonResult(new MessageException(new ResponseState(ReCode.REQUELT_DATA_NULL, getContext().getString(R.string.server_error))));
				getBaseView().onFaile(errorResult.responseState.getCode(), errorResult.responseState.getMsg());
				ToastUtils.showShort(errorResult.responseState.getMsg());
			}
			LogUtils.w(TAG, "onReqFaile o is null");
		}
	}

	/**
	 * Handler for retryWhen. On TokenExprieException it calls refreshToken synchronously on the
	 * thread where the error surfaced and sets refreshRound to 2, so the resubscribed request
	 * cannot refresh again. Any other error is passed on and ends the chain.
	 */
	class HttpTokenExpireFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
		@Override 
		public Observable<?> call(Observable<? extends Throwable> observable) {
			return observable.flatMap(new Func1<Throwable, Observable<?>>() {
				@Override
				public Observable<?> call(Throwable throwable) {
					if (throwable instanceof TokenExprieException) {
						LogUtils.d(TAG, "token过期或失效，重新获取Token");
						JsonResult refreshResult = refreshToken();
						refreshRound = 2;
						// A -7 from the refresh call itself becomes ReLoginException carrying the
						// server message. onReqError handles that by going to the login screen.
						if (refreshResult.responseState.getCode() != 0
								&& refreshResult.responseState.getCode() == -7) {// **TOKEN过期 / 令牌已经过期
							LogUtils.d(TAG, "抛出重新登陆异常");
							String msg = null;
							if (StringUtils.isEmpty(refreshResult.responseState.getMsg())) {
								msg = refreshResult.responseState.getMsg();
							} else {
								msg = refreshResult.responseState.getMsg();
							}
							return Observable.error(new ReLoginException(msg));
						}
						// When the refresh reply has no JSON, Gson yields null and the request is
						// retried without storing new tokens.
						Gson gson = GsonUtil.buildGson();
						String jsonString = refreshResult.getJsonString();
						NewTokenBean tokenBean = gson.fromJson(jsonString, NewTokenBean.class);
						if (tokenBean == null) {
							return mTokenObservable;
						}
						if (tokenBean != null) {
							LogUtils.d(TAG, "重新获取Token成功");
							// Each token is stored only when it is non-empty, so a reply with one
							// token keeps the other token stored earlier.
							if (!StringUtils.isEmpty(tokenBean.getAccessToken())) {
								SharePreferenceHelper.putString("accessToken", tokenBean.getAccessToken());
							}
							if (!StringUtils.isEmpty(tokenBean.getRefreshToken())) {
								SharePreferenceHelper.putString("refreshToken", tokenBean.getRefreshToken());
							}
							BaseApplication.getInstance().initOkHttpUtils();
						}
						return mTokenObservable;   
					}
					return Observable.error(throwable);
				}
			});
		}
		

		int count = 0;
		/**
		 * Emits one item and never completes. retryWhen ignores the item's content and
		 * resubscribes on any onNext.
		 */
		Observable mTokenObservable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {
			@Override
			public void call(Subscriber<? super JsonResult> subscriber) {
				LogUtils.d(TAG, "重新调用接口");
				subscriber.onNext(new JsonResult(new Exception()));
			}
		});
	}

	/**
	 * Blocking POST of the stored refreshToken. It runs on the IO thread inside the retry handler.
	 */
	private JsonResult refreshToken() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("refreshToken",
					SharePreferenceHelper.getString("refreshToken"));
			return HTTPClientUtil.getInstance().post(
					HttpConstant.getUrl("auth/updateToken"), map,true);
	}

	/**
	 * Shared by all execute calls on this instance: it is COUNT while a refresh is allowed, 2
	 * after a refresh, and back to COUNT after an OK response. Trace: -7 with round 1 gives an
	 * error, then a refresh, round 2 and a retry; a second -7 then goes to onReqFaile case -7 and
	 * the login screen.
	 */
	private int refreshRound = COUNT;

	protected void onReqError(Throwable e) {
		// The missing-network check comes first, so with no network every error is reported as -1
		// with the null_net toast, whatever its type. With no context, the only step taken is
		// printing the stack trace.
		if (getContext() != null
				&& NetUtil.getNetWorkState(getContext()) == 0) {
			getBaseView().onFaile(-1, e != null ? e.getMessage() : null);
			ToastUtils
					.showShort(getContext().getString(R.string.null_net));
		} else {
			if (e != null && e instanceof TokenExprieException) {// 退出
				if (getContext() != null) {
					getBaseView().onFaile(-1, e.getMessage());
				}
			} else if (e != null && e instanceof ReLoginException) {
				if (getContext() != null) {
					getBaseView().onFaile(-1, e.getMessage());
					jumpLoginActivity();
				}
			} else {
				if (getContext() != null) {
					getBaseView().onFaile(-1, getContext().getString(R.string.no_know_error));
				}
			}
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
	  
	private void jumpLoginActivity() {   
				// Clears the push alias and the stored user info, opens LoginAct with CLEAR_TOP,
				// then finishes all tracked activities. It needs a non-null context, and every
				// caller here checks for one first.
				VKPushAgent.getInstance().setAlias(getContext(), "", null);
				UserInfoUtil.removeUserInfo();
				Intent intentToMain = new Intent();
				intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToMain.setClass(getContext(), LoginAct.class);
				getContext().startActivity(intentToMain);
				ActivityManagerUtil.getInstance().finishAll();
	}

	/**
	 * 解析本地json文件
	 * 
	 * @param fileName
	 * @return
	 */
	protected JsonResult parseTestJsonFile(String fileName) {
		// Reads the asset through the App instance, so no view is needed. A constructor failure
		// becomes an error JsonResult instead of an exception.
		String jsonStr = AssetUtil.getJson(App.getInstance(), fileName);
		JsonResult jsonResult;
		try {
			jsonResult = new JsonResult(jsonStr);
		} catch (Exception e) {
			jsonResult = new JsonResult(e);
			e.printStackTrace();
		}
		return jsonResult;
	}
}
