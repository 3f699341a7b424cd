/*
 * Uploads one image or a list of images together with form parameters, compressing each image into
 * a new file first and deleting those copies once a reply or failure arrives. The chained setters
 * must supply the URL, parameters and paths before run. run posts message codes to a Handler,
 * which turns them into prepare, finishNetWork, sucString, sucResult, noNet, fail or an error
 * toast on the thread that created the object. On a reply the raw body is delivered first; then,
 * if a type is set, an encrypted payload is decoded and the whole body is parsed into mResult.
 */
package com.zenteza.gaokao.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.entity.JsonParams;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.FileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.NetUtils;
import com.zenteza.gaokao.utils.ViewUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFile<T> extends BaseRunnable<T> {

	private Map<String, String> mapParams;
	private String filePath;
	private List<String> fileList;

	private File[] newFiles;
	private File[] oldFiles;

	/**
	 * Used alongside 272–277 when the parsed result fails ErrorCodeUtils.isCorrect.
	 */
	private static final int MESSAGE_CODE_ERRORCODE = 0x116;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object. Mapping:
	 * 272 result, 273 raw string, 274 no network, 275 failure, 276 prepare, 277 finish.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 272:
				sucResult(mResult);
				break;

			case 273:
				sucString((String) msg.obj);
				break;

			case 274:
				noNet();
				break;

			case 275:
				fail();
				break;

			case 276:
				prepare();
				break;

			case 277:
				finishNetWork();
				break;

			case MESSAGE_CODE_ERRORCODE:
				showErrorCode();
				break;

			default:
				break;
			}
		
		}
	};
	
	
	public PostFile(String url) {
		this.url = url;
	}
	
	@Override
	public PostFile<T> setType(Type mtype) {
		this.mType = mtype;
		return PostFile.this;
	}

	public PostFile<T> setParams(Map<String, String> mapParams) {
		this.mapParams = mapParams;
		return PostFile.this;
	}

	public PostFile<T> setFileList(List<String> fileList) {
		this.fileList = fileList;
		return PostFile.this;
	}
	
	public PostFile<T> setUrl(String url) {
		this.url = url;
		return PostFile.this;
	}

	public PostFile<T> setFilePath(String filePath) {
		this.filePath = filePath;
		return PostFile.this;
	}

	@Override
	public void run() {

		// Prepare always goes out first. In every branch below, 277 is sent just before the
		// outcome message, so finish hooks run before the result, failure or no-network hooks.
		handler.sendEmptyMessage(276);

		// 无网络
		if (!NetUtils.checkNet(App.getContext())) {

			handler.sendEmptyMessage(277);
			handler.sendEmptyMessage(274);
		}

		else {

			// 单张图片
			postSingleFile(filePath);

			// 多张
			postManyFile(fileList);

			// Both compression steps have just run. Each rebuilds mfiles, so if a single path and
			// a list are both set, only the list's files are sent, under the keys file0, file1 and
			// so on.
			httpClient.loadPostFileData(url, mapParams, mfiles, new com.squareup.okhttp.Callback() {

				
				@Override
				public void onResponse(Response response) throws IOException {
					
					resultString = response.body().string();

					// The raw body goes to sucString before any parsing, even when parsing later
					// fails.
					handler.obtainMessage(273, resultString).sendToTarget();

					// Without a type, handling stops at the raw string, and no finish message is
					// sent on this path.
					if (mType != null) {

						Gson gson = new Gson();

						try {
							
							try {
								JSONObject jsonObject = new JSONObject(resultString);
								
								// A missing errorcode or isEncrypt key throws JSONException, which
								// skips decryption and leaves Gson to parse the body as received.
								int errorCode = jsonObject.getInt("errorcode");
								boolean isEncrypt = jsonObject.getBoolean("isEncrypt");


								// 登陆过期
								if (errorCode == 9102) {
									GKHelper.postEvent(MsgId.MESSAGE_LOGIN, null);
								}
								// 判断是否加密
								else if (isEncrypt) {
									String data = jsonObject.getString("data");

									// Replaces the ciphertext string with the decoded JSON object,
									// so Gson sees plain nested JSON under data.
									jsonObject.put("data", new JSONObject(EncryptUtils.decodeRc4(
													Constant.PPRIVATE_KEY, data)));
									resultString = jsonObject.toString();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							
							// Malformed JSON or a shape that does not fit mType throws
							// JsonSyntaxException and is reported as a failure (275).
							mResult = gson.fromJson(resultString, mType);
							if (ErrorCodeUtils.isCorrect(mResult)) {
								handler.sendEmptyMessage(277);
								handler.sendEmptyMessage(272);

							} else {

								handler.sendEmptyMessage(277);
								handler.sendEmptyMessage(MESSAGE_CODE_ERRORCODE);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(277);
							handler.sendEmptyMessage(275);
						}

					}

					// Runs after every reply, including when no type is set, so the compressed
					// copies never outlive the request.
					endDeteleNewFiles();
					
				}
				
				
				@Override
				public void onFailure(Request request, IOException e) {
					// 失败请求
					handler.sendEmptyMessage(277);
					handler.sendEmptyMessage(275);
					endDeteleNewFiles();
				}
			});
		}

	}

	// 删除新图片
	private void endDeteleNewFiles() {

		// Only the compressed copies are deleted; the originals in oldFiles are left in place.
		if (newFiles != null) {

			for (int i = 0; i < newFiles.length; i++) {
				if (newFiles[i].exists()) {
					newFiles[i].delete();
				}

			}
		}
	}

	// 上传单张图片
	private void postSingleFile(String filePath) {

		// A null or missing path is skipped silently, so mfiles is not created by this step.
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				compressPic(filePath);
			}
		}
	}

	// 多张图片上传的压缩
	private void postManyFile(List<String> list) {

		if (list != null) {

			// 先移除list中不存在的文件
			for (String fileString : new ArrayList<String>(list)) {

				File file = new File(fileString);
				if (!file.exists()) {
					list.remove(fileString);

				}
			}

			// 修改个数
			JsonParams jsonParams = ViewUtils.getJsonParams(mapParams);
			// The picture count is reset to the number of paths that still exist; for example,
			// three paths with one missing gives 2. It is written back into mapParams through
			// ViewUtils.
			jsonParams.setPictureCount(list.size());
			ViewUtils.getJsonParamsMap(mapParams, jsonParams);

			if (list != null && list.size() > 0) {
				compressPic(list);
			}

		}
	}

	// 压缩文件
	@SuppressWarnings("unchecked")
	private void compressPic(Object object) {

		// A new map on every call, so mfiles reflects only the latest compression.
		mfiles = new HashMap<String, String>();

		if (object instanceof List<?>) {

			List<String> filePaths = (List<String>) object;
			newFiles = new File[filePaths.size()];
			oldFiles = new File[filePaths.size()];

			// 压缩文件
			for (int i = 0; i < oldFiles.length; i++) {

				oldFiles[i] = new File(filePaths.get(i));
				// Each copy goes to a path from FileUtils.getRadiomImageFile. Originals of at
				// least Constant.MAX_SIZE bytes are saved at quality 85, smaller ones at 100.
				newFiles[i] = FileUtils.getRadiomImageFile(oldFiles[i].getAbsolutePath());

				// 根据字节数来选择质量
				if (oldFiles[i].length() >= Constant.MAX_SIZE) {

					FileUtils.saveBitmap(oldFiles[i].getAbsolutePath(), newFiles[i].getAbsolutePath(), 85);
				} else {
					// 压缩质量
					FileUtils.saveBitmap(oldFiles[i].getAbsolutePath(), newFiles[i].getAbsolutePath(), 100);

				}
				mfiles.put("file" + i, newFiles[i].getAbsolutePath());
			}
		}

		// 如果是单张图片
		else if (object instanceof String) {

			String filePath = (String) object;
			newFiles = new File[1];
			oldFiles = new File[1];

			oldFiles[0] = new File(filePath);
			newFiles[0] = FileUtils.getRadiomImageFile(oldFiles[0]
					.getAbsolutePath());

			// 根据字节数来选择质量
			if (oldFiles[0].length() >= Constant.MAX_SIZE) {

				FileUtils.saveBitmap(oldFiles[0].getAbsolutePath(),
						newFiles[0].getAbsolutePath(), 85);

			} else {
				FileUtils.saveBitmap(oldFiles[0].getAbsolutePath(),
						newFiles[0].getAbsolutePath(), 100);
			}
			mfiles.put("file" + 0, newFiles[0].getAbsolutePath());
		}
	}

	private void showErrorCode() {

		BaseActivity.showToaster(ErrorCodeUtils.errorString(mResult));
	}
	
	@Override
	protected void noNet() {
		// Replaces the inherited behaviour entirely with a toast; super is not called.
		BaseActivity.showToaster(R.string.please_connect_net);
	}
	
	
	@Override
	protected void fail() {
		// Keeps the inherited failure handling, then adds a toast.
		super.fail();
		BaseActivity.showToaster("发布失败");
	}
	
}
