/*
 * Gets content data and its derived cid for Unity rewarded ads, using the rewarded config from
 * AdSdkRegistry. fetchData starts at most one async pass at a time: it resolves objects from the
 * ad, then searches them, storing the found string in data and a regex-extracted part in cid.
 * getAdId finds a tag by reflection and keeps it.
 */
package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityRewardedProvider extends AbstractAdDataExtractor<Object> {
	public final AdSdk adSdk;
	public RewardedConfig3 rewardedConfig;


	public UnityRewardedProvider(AdSdk adSdk) {
		this.adSdk = adSdk;
		initConfig();
	}

	public String tag = null;
	public String data = null;
	public String cid;
	/**
	 * The flag blocks a second async fetch while one is running. It is cleared only when the
	 * search callback runs, whether or not a result was found.
	 */
	private volatile boolean fetching = false;

	@Override
	public void fetchData(WeakReference<Object> weakReference) {

		if (data == null && !fetching) {
			fetching = true;
			ObjectResolver.extractUrlsAsync(
					weakReference.get(),
					rewardedConfig.getDataConfig().getActualMd(adSdk, AdFormat.REWARDED),
					(objects -> {
						ContentExtractor.searchAsync(
								AdObjectType.UNITY_REWARDED_CID,
								objects,
								rewardedConfig.getCidConfig().getKey(),
								rewardedConfig.getCidConfig().getMl(),
								rewardedConfig.getCidConfig().getActualMd(adSdk, AdFormat.REWARDED), result -> {
									if (result != null) {
										data = result.getObject();
										cid = parseCid(data);
									}
									fetching = false;
								});
					}));

		}

		// Fills cid from data already held, because the async callback may have set data on
		// another call without cid being derived yet.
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

	public void prepare() {
		initConfig();
	}

	/**
	 * The pattern is compiled from the config on each call. The whole first match is split on "=";
	 * for a match "x=123" the result is "123", for "x=1=2" it is "1", and for a match with no "="
	 * it is null.
	 */
	public final String parseCid(String data) {
		if (data == null) {
			return null;
		}
		String regex = rewardedConfig.getCidConfig().getReg();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(data);

		if (matcher.find() && matcher.group(0) != null) {
			String[] parts = matcher.group(0).split("=");
			return parts.length > 1 ? parts[1] : null;
		}

		return null;
	}

	@Override
	public String getAdId(Object object) {
		// A non-empty tag is returned without searching again. release does not clear it.
		if (!TextUtils.isEmpty(tag)) {
			return tag;
		}

		ReflectionResult<String> tagResult = ContentExtractor.searchOne(AdObjectType.UNITY_REWARDED_TAG, object, rewardedConfig.getTagConfig().getKey(), false, rewardedConfig.getTagConfig().getMl(), rewardedConfig.getTagConfig().getActualMd(adSdk, AdFormat.REWARDED));
		if (tagResult == null) {
			return null;
		}

		// Removes the first substring that matches the tag config's regex from the found string
		// and keeps the rest as the tag.
		tag = tagResult.getObject().replaceFirst(rewardedConfig.getTagConfig().getReg(), "");
		return tag;
	}
}
