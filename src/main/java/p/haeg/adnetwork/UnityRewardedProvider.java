package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityRewardedProvider extends AdWrapperBase<Object> {
	public final AdSdk adSdk;
	public RewardedConfig3 rewardedConfig;


	public UnityRewardedProvider(AdSdk adSdk) {
		this.adSdk = adSdk;
		initConfig();
	}

	public String tag = null;
	public String data = null;
	public String cid;

	@Override
	public void loadData(WeakReference<Object> weakReference) {

		if (data == null) {
			ObjectResolver.resolve(
					weakReference.get(),
					rewardedConfig.dataConfig().getActualMd(adSdk, AdFormat.REWARDED),
					(objects -> {
						ContentExtractor.searchAsync2(
								AdObjectType.UNITY_REWARDED_CID,
								objects,
								rewardedConfig.cidConfig().getKey(),
								rewardedConfig.cidConfig().getMl(),
								rewardedConfig.cidConfig().getActualMd(adSdk, AdFormat.REWARDED), result -> {
									data = result != null ? result.getObject() : null;
								});
					}));

		}

		if (cid == null) {
			cid = parseCid(data);
		}
	}

	@Override
	public String getDataSource() {
		return cid;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void release() {
		data = null;
		cid = null;
	}

	public final void initConfig() {
		rewardedConfig = (RewardedConfig3) AdSdkRegistry.getInstance()
				.getAdObject(AdSdk.UNITY,
						AdFormat.REWARDED);
	}

	@Override
	public void refresh() {
		initConfig();
	}

	public final String parseCid(String data) {
		if (data == null) {
			return null;
		}
		String regex = rewardedConfig.cidConfig().getReg();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(data);

		if (matcher.find() && matcher.group(0) != null) {
			return matcher.group(0).split("=")[1];
		}

		return null;
	}

	@Override
	public String loadTag(Object object) {
		if (!TextUtils.isEmpty(tag)) {
			return tag;
		}

		ReflectionResult<String> tagResult = ContentExtractor.searchOne(AdObjectType.UNITY_REWARDED_TAG, object, rewardedConfig.tagConfig().getKey(), false, rewardedConfig.tagConfig().getMl(), rewardedConfig.tagConfig().getActualMd(adSdk, AdFormat.REWARDED));
		if (tagResult == null) {
			return null;
		}

		tag = tagResult.getObject().replaceFirst(rewardedConfig.tagConfig().getReg(), "");
		return tag;
	}
}
