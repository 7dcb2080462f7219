/*
 * Manages banner ads from the Google Mobile Ads SDK for each slot key, using the shared view,
 * status, slot and listener maps inherited from BaseAdManager. There are two load paths. loadAd
 * serves queued requests under the empty-string key and chains to the next pending request.
 * load(Context, BannerSlot, BannerListener) registers a slot, then either reuses a fresh cached
 * view, parks an AdListener while a load is in progress, or rebuilds the view through recreate.
 * pauseBanner, resumeBanner and destroyBanner find the slot through the container's tag, so a slot
 * must be registered before they can act on it. Status changes mostly run under lock, while the
 * listener maps are guarded by the instance monitor.
 */
package com.music.hero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

// Ad status values: 0 loading, 1 loaded, 2 failed
public class BannerAdManager extends BaseAdManager {
	/**
	 * This is the single shared instance, and lint flags static fields like it as possible context
	 * leaks.
	 */
	@SuppressLint("StaticFieldLeak")
	public static final BannerAdManager INSTANCE = new BannerAdManager();

	@Override
	public void load(Context context, AdSlotBase request, AdListenerBase listener) {
		// Casts the generic slot and listener to the banner types, so any other subtype throws
		// ClassCastException.
		load(context, (BannerSlot) request, (BannerListener) listener);
	}

	@Override
	public void loadAd(AdRequestBase request, AdCallbackBase callback) {
		// The request is cast to BannerRequest and the callback to LoadCallback. A disabled config
		// or a null request reports no ad through loaded(null).
		final BannerRequest br = (BannerRequest) request;
		final AdsSdk sdk = AdsSdk.INSTANCE;
		sdk.init();
		BaseAdView av = null;
		// Check if SDK is enabled
		if (!getConfig().enabled || br == null) {
			((LoadCallback) callback).loaded(null);
			return;
		}

		// The SDK is started only after the enabled check passes, so a disabled config never
		// starts it.
		sdk.ensureStarted();

		// Check if adUnit is valid
		if (br.adUnit == null || TextUtils.isEmpty(br.adUnit.unitId)) {
			// A unit with an empty id is marked failed (2) under the empty-string key, while a
			// missing unit has no status to set.
			if (br.adUnit != null) {
				setStatus(br.adUnit, "", 2);
			}
			((LoadCallback) callback).loaded(null);
			return;
		}
		// Queued requests always use the empty string as the view key, which keeps them apart from
		// the slot keys used by load.
		av = (AdView) findView(br.adUnit, "");
		// A cached, loaded and unblocked view is reused without a new request, and loaded is not
		// called. Instead the owning manager's queue advances: onDone runs when the queue is
		// empty, otherwise the front request is removed and loaded, so the queue drains one
		// request at a time.
		if (av != null && getStatus(br.adUnit, "") == 1 && !isBlocked(br.adUnit)) {
			LoadCallback loadCallback = (LoadCallback) callback;
			AdLog.log(new byte[]{}, new byte[]{});
			if (loadCallback.manager.pending.isEmpty()) {
				loadCallback.onDone.run();
			} else {
				AdRequestBase req = loadCallback.manager.pending.remove(0);
				loadCallback.manager.loadNext(req, loadCallback.onDone);
			}
			return;
		}
		synchronized (lock) {
			// A unit that is still loading (0) is skipped unless the request comes from the cache,
			// which avoids two loads running at once for one unit.
			if (!br.fromCache && getStatus(br.adUnit, "") == 0) {
				AdLog.log(new byte[]{}, new byte[]{});
				((LoadCallback) callback).loaded(null);
				return;
			}
			// The proxy routes SDK events for this request back to this manager and its callback.
			// An existing view is re-pointed to the proxy so the new callback receives its events.
			final AdListenerProxy proxy = new AdListenerProxy(this, callback, br);
			if (av != null) {
				AdLog.log(new byte[]{}, new byte[]{});
				av.setAdListener(proxy);
			} else {
				AdLog.log(new byte[]{}, new byte[]{});
			}
			AdLog.log(new byte[]{}, new byte[]{});
			// A new view takes the request's size and unit id. Storing it, setting status 0 and
			// recording the request all happen before loadAd, so the status check above sees a
			// load in progress on the next call.
			if (av == null) {
				av = new AdView(sdk.getContext());
				av.setAdSize(br.size);
				av.setAdUnitId(br.adUnit.unitId);
				av.setAdListener(proxy);
			}
			storeView(br.adUnit, "", av);
			setStatus(br.adUnit, "", 0);
			recordRequest(br.adUnit);
			AdRequest.Builder builder = new AdRequest.Builder();
			// Each request allows an HTTP timeout of 60000 ms; reloadSlot uses the same value.
			av.loadAd(builder.setHttpTimeoutMillis(60000).build());
		}
	}

	/**
	 * A null slot, or a slot without a container, reports a null result at once.
	 */
	public void load(Context context, BannerSlot slot, BannerListener listener) {
		final AdsSdk sdk = AdsSdk.INSTANCE;
		sdk.init();
		if (slot == null || slot.getContainer() == null) {
			AdLog.log(new byte[]{}, new byte[]{});
			if (listener != null) {
				listener.onResult(null);
			}
			return;
		}
		final String key = slotKey(slot);
		synchronized (lock) {
			// A key that is already pending returns without notifying the listener.
			if (isPending(key)) {
				return;
			}
			if (getConfig().enabled) {
				// Only the first listener stored for a key is kept. A later call with another
				// listener does not replace it, and the current listener is set to the stored one.
				if (getListenerFor(key) == null) {
					synchronized (this) {
						ArrayMap<String, BannerListener> listeners = this.listeners;
						if (listeners != null) {
							listeners.put(key, listener);
						}
					}
				}
				setCurrentListener((BannerListener) getListenerFor(key));
			}
			putSlot(key, slot);
			markLoading(slot.adUnit, key);
			// Paused slots, which resumeBanner sets up, skip preload.
			if (!slot.paused) {
				preload(context, slot.adUnit, slot.extra);
			}
		}

		// The weak reference lets the failure path check that the context is still reachable
		// before it schedules a retry.
		final WeakReference<Context> contextRef = new WeakReference<>(context);
		sdk.ensureStarted();
		// A cleared context or a missing unit id marks the slot failed (2) and reports a null
		// result.
		if (contextRef.get() == null) {
			setStatus(slot.adUnit, key, 2);
			if (listener != null) {
				listener.onResult(null);
			}
			return;
		}
		if (slot.adUnit == null || TextUtils.isEmpty(slot.adUnit.unitId)) {
			setStatus(slot.adUnit, key, 2);
			if (listener != null) {
				listener.onResult(null);
			}
			return;
		}
		final AdUnit unit = slot.adUnit;
		// Every callback resolves its key with keyOf and looks up the current slot. It falls back
		// to the captured slot when the map no longer holds one, for example after destroyBanner
		// has removed it.
		final AdListener adListener = new AdListener() {
			public AdUnit adUnit;

			{
				adUnit = unit;
			}

			@Override
			public void onAdLoaded() {
				AdLog.log(new byte[]{}, new byte[]{});
				String key = keyOf(adUnit);
				BannerListener bannerListener = (BannerListener) getListenerFor(key);
				BannerSlot currentSlot = (BannerSlot) getSlot(key);
				if (currentSlot == null) {
					currentSlot = slot;
				}
				// Setting status 1 lets later calls to load or resumeBanner reuse this view
				// instead of sending a new request.
				currentSlot.adUnit.loadedAt = System.currentTimeMillis();
				AdUnit loadedUnit = currentSlot.adUnit;
				setStatus(loadedUnit, key, 1);
				AdView bannerView = (AdView) findView(currentSlot.adUnit, key);
				// When enabled, the listener stored for the key is notified and dispatchLoaded
				// runs. Otherwise only the listener passed to this call is told.
				if (getConfig().enabled) {
					if (bannerListener != null) {
						AdViewHolder holder = new AdViewHolder(bannerView);
						bannerListener.onLoaded(holder);
					}
					dispatchLoaded(context, currentSlot, bannerListener);
				} else {
					if (listener != null) {
						AdViewHolder holder = new AdViewHolder(bannerView);
						listener.onLoaded(holder);
					}
				}
				if (currentSlot.getContainer() != null) {
					attachView(currentSlot.getContainer(), bannerView);
				}
			}

			@Override
			public void onAdClicked() {
				AdLog.log(new byte[]{}, new byte[]{});
				String key = keyOf(adUnit);
				BannerSlot currentSlot = (BannerSlot) getSlot(key);
				if (currentSlot == null) {
					currentSlot = slot;
				}
				handleClick(context, currentSlot.adUnit, currentSlot.extra);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				AdLog.log(new byte[]{}, new byte[]{});
				String key = keyOf(adUnit);
				AdListenerBase adListenerBase = (BannerListener) getListenerFor(key);
				BannerSlot currentSlot = (BannerSlot) getSlot(key);
				if (currentSlot == null) {
					currentSlot = slot;
				}
				// A failure sets status 2 and drops the pendingReload mark, so onAdImpression will
				// not report an impression for this unit.
				setStatus(adUnit, key, 2);
				pendingReload.remove(adUnit);
				if (getConfig().enabled) {
					// A retry needs a non-empty unit id and a reachable context, and it receives
					// that context's application context.
					if (!TextUtils.isEmpty(adUnit.unitId) && contextRef.get() != null) {
						Context applicationContext = contextRef.get().getApplicationContext();
						scheduleRetry(applicationContext, currentSlot, key, adListenerBase);
					}
					if (adListenerBase != null) {
						// A null SDK error becomes a null AdLoadError, the same result the early
						// exits give.
						AdLoadError result = error != null ? new AdLoadError(error) : null;
						adListenerBase.onResult(result);
					}
				} else {
					if (listener != null) {
						AdLoadError result = error != null ? new AdLoadError(error) : null;
						listener.onResult(result);
					}
				}
			}

			@Override
			public void onAdImpression() {
				AdLog.log(new byte[]{}, new byte[]{});
				String key = keyOf(adUnit);
				BannerSlot currentSlot = (BannerSlot) getSlot(key);
				if (currentSlot == null) {
					currentSlot = slot;
				}
				// The reload path below puts FALSE for the unit. The first impression afterwards
				// removes the mark and calls notifyImpression, so later impressions from the same
				// view are not reported again.
				if (pendingReload.get(adUnit) != null && Boolean.FALSE.equals(pendingReload.get(adUnit))) {
					pendingReload.remove(adUnit);
					notifyImpression(context, adUnit, currentSlot.extra);
				}
			}

			@Override
			public void onAdOpened() {
				AdLog.log(new byte[]{}, new byte[]{});
				if (getConfig().enabled) {
					String key = keyOf(adUnit);
					BannerListener bannerListener = (BannerListener) getListenerFor(key);
				}
			}

			@Override
			public void onAdClosed() {
				AdLog.log(new byte[]{}, new byte[]{});
				if (getConfig().enabled) {
					String key = keyOf(adUnit);
					BannerListener bannerListener = (BannerListener) getListenerFor(key);
				}
			}
		};
		// A view already cached for this unit and key gets the new listener, so its events reach
		// this call's slot.
		final AdView av = (AdView) findView(slot.adUnit, key);
		if (av != null) {
			AdLog.log(new byte[]{}, new byte[]{});
			av.setAdListener(adListener);
		} else {
			AdLog.log(new byte[]{}, new byte[]{});
		}
		// This is the fast path: enabled config, a cached view and a slot that is not stale. When
		// there is no refresh and no retry, a view with status 1 goes straight to the stored
		// listener without a new request, and dispatchLoaded runs first only when isVisible is
		// false. A refresh or an active retry rebuilds the view through recreate instead.
		if (getConfig().enabled && av != null && !isStale(slot)) {
			AdLog.log(new byte[]{}, new byte[]{});
			if (!slot.paused) {
				prefetch(context, slot.adUnit, slot.extra);
			}
			if (!slot.refresh && !isRetrying(slot.adUnit, key)) {
				if (getListenerFor(key) != null && getStatus(slot.adUnit, key) == 1) {
					AdLog.log(new byte[]{}, new byte[]{});
					if (!isVisible(slot.adUnit)) {
						dispatchLoaded(contextRef.get(), slot, (BannerListener) getListenerFor(key));
					}
					((BannerListener) getListenerFor(key)).onLoaded(new AdViewHolder(av));
				}
			} else {
				AdLog.log(new byte[]{}, new byte[]{});
				recreate(slot, key, adListener);
			}
			if (slot.getContainer() != null) {
				attachView(slot.getContainer(), av);
			}
			return;
		}

		// An unpaused load marks the unit FALSE in pendingReload so its next impression is
		// reported, while a paused load clears the mark.
		if (!slot.paused) {
			pendingReload.put(slot.adUnit, Boolean.FALSE);
		} else {
			pendingReload.remove(slot.adUnit);
		}

		synchronized (lock) {
			// A refresh, or any status other than 0, requests a fresh view now. While status is 0,
			// the listener is parked in pendingListeners under the unit instead.
			if (slot.refresh || getStatus(slot.adUnit, key) != 0) {
				AdLog.log(new byte[]{}, new byte[]{});
				recreate(slot, key, adListener);
				return;
			}
			AdLog.log(new byte[]{}, new byte[]{});
			AdUnit pendingUnit = slot.adUnit;
			synchronized (this) {
				HashMap<AdUnit, AdListener> pendingListeners = this.pendingListeners;
				if (pendingListeners != null) {
					pendingListeners.put(pendingUnit, adListener);
				}
			}
		}
	}

	/**
	 * Builds a new AdView with the slot's size and unit id, clears refresh and paused, and drops
	 * any parked listener for the unit because the new view now carries it. It then stores the
	 * view and requests through reloadSlot.
	 */
	public final void recreate(BannerSlot slot, String key, AdListener adListener) {
		BaseAdView adView = new AdView(AdsSdk.INSTANCE.getContext());
		adView.setAdSize(slot.size);
		adView.setAdUnitId(slot.adUnit.unitId);
		adView.setAdListener(adListener);
		slot.refresh = false;
		slot.paused = false;
		AdUnit unit = slot.adUnit;
		synchronized (this) {
			pendingListeners.remove(unit);
		}
		storeView(slot.adUnit, key, adView);
		reloadSlot(slot);
	}

	/**
	 * Stamps requestedAt, which resumeBanner compares with 30 seconds. It then records the slot
	 * and the request, cancels pending work for the key and sets status 0 before the request is
	 * sent. A slot without a cached view gets this bookkeeping but no request.
	 */
	public final void reloadSlot(BannerSlot slot) {
		synchronized (lock) {
			slot.adUnit.requestedAt = System.currentTimeMillis();
			final String key = slotKey(slot);
			putSlot(slotKey(slot), slot);
			recordRequest(slot.adUnit);
			cancelPending(key);
			setStatus(slot.adUnit, key, 0);
			slot.refresh = false;
			putSlot(key, slot);
			final BaseAdView adView = (AdView) findView(slot.adUnit, key);
			if (adView != null) {
				AdRequest.Builder builder = new AdRequest.Builder();
				adView.loadAd(builder.setHttpTimeoutMillis(60000).build());
			}
		}
	}

	/**
	 * The container's tag string is the key, and containers without a tag are ignored. When
	 * enabled, a FALSE pendingReload mark is cleared, so an impression while paused is not
	 * reported.
	 */
	public void pauseBanner(ViewGroup container) {
		AdLog.log(new byte[]{}, new byte[]{});
		if (container != null && container.getTag() != null) {
			String key = container.getTag().toString();
			setState(key, 2);
			BannerSlot slot = (BannerSlot) getSlot(key);
			if (slot == null) {
				return;
			}
			BaseAdView bannerView = (AdView) findView(slot.adUnit, key);
			if (bannerView != null) {
				bannerView.pause();
			}
			markLoading(slot.adUnit, key);
			if (getConfig().enabled) {
				synchronized (lock) {
					if (pendingReload.get(slot.adUnit) != null && Boolean.FALSE.equals(pendingReload.get(slot.adUnit))) {
						pendingReload.remove(slot.adUnit);
					}
				}
			} else {
				// With the config disabled, the AdView found among the container's children is
				// paused too.
				BaseAdView containerView = findAdView(container);
				if (containerView != null) {
					containerView.pause();
				}
			}
		}
	}

	/**
	 * Returns the first direct child that is an AdView, or null; nested views are not searched.
	 */
	public final AdView findAdView(ViewGroup container) {
		if (container.getChildCount() > 0) {
			int childCount = container.getChildCount();
			View v;
			for (int i = 0; i < childCount; i++) {
				v = container.getChildAt(i);
				if (v instanceof AdView) {
					return (AdView) v;
				}
			}
		}
		return null;
	}

	@Override
	public AdConfig getConfig() {
		// The config is read from the SDK component on each call, so changes to enabled or
		// keepViews apply on the next call.
		return AdsSdk.INSTANCE.getComponent().config;
	}

	public void resumeBanner(ViewGroup container) {
		AdLog.log(new byte[]{}, new byte[]{});
		AdsSdk sdk = AdsSdk.INSTANCE;
		sdk.init();
		if (container == null || container.getTag() == null) {
			return;
		}
		final String key = container.getTag().toString();
		setState(key, 1);
		final BannerSlot slot = (BannerSlot) getSlot(key);
		if (slot == null) {
			return;
		}
		// Re-pointing the container lets a slot move to a new container that carries the same tag.
		slot.container = new WeakReference<>(container);
		AdView adView = (AdView) findView(slot.adUnit, key);
		if (adView != null) {
			adView.resume();
		}
		if (getConfig().enabled) {
			// For example, a request sent 45000 ms ago gives 45000 > 30000, so refresh is true.
			// One sent 10000 ms ago for a slot that is not stale gives false.
			long elapsed = System.currentTimeMillis() - slot.adUnit.requestedAt;
			// Reload when the last request is older than 30 seconds or the slot is stale
			boolean refresh = elapsed > 30000L || isStale(slot);
			final String currentKey = keyOf(slot.adUnit);
			if (getCurrentListener() != getListenerFor(key)) {
				setCurrentListener((BannerListener) getListenerFor(key));
			}
			// When the key matches the unit's current key, a load in progress (0) is left alone.
			// Without a refresh, a view that is already attached needs nothing. A container with
			// no AdView child gets the loaded view attached when status is 1, and returns either
			// way. A container holding another AdView falls through to a new load.
			if (key.equals(currentKey)) {
				if (getStatus(slot.adUnit, key) == 0) {
					return;
				}
				if (!refresh) {
					if (isAdViewAttached(container, adView)) {
						return;
					}
					if (findAdView(container) == null) {
						if (getListenerFor(key) != null && getStatus(slot.adUnit, key) == 1) {
							AdLog.log(new byte[]{}, new byte[]{});
							if (!isVisible(slot.adUnit)) {
								dispatchLoaded(sdk.getContext(), slot, (BannerListener) getListenerFor(key));
							}
							((BannerListener) getListenerFor(key)).onLoaded(new AdViewHolder(adView));
							attachView(container, adView);
						}
						return;
					}
				}
			}
			// Every other case reloads through load with paused set, so load skips preload and
			// prefetch. The refresh flag carries the 30-second decision into recreate.
			markLoading(slot.adUnit, key);
			slot.refresh = refresh;
			slot.paused = true;
			load(sdk.getContext(), slot, (BannerListener) getListenerFor(key));
		} else {
			// With the config disabled, the child AdView is resumed and reloaded only when the
			// slot is stale.
			markLoading(slot.adUnit, key);
			BaseAdView containerView = findAdView(container);
			if (containerView != null) {
				containerView.resume();
				if (isStale(slot)) {
					reloadSlot(slot);
				}
			}
		}
	}

	/**
	 * The slot is removed from slots first, so a second destroy on the same container takes the
	 * slot-less path, which only destroys and strips child AdViews.
	 */
	public void destroyBanner(ViewGroup container) {
		AdLog.log(new byte[]{}, new byte[]{});
		String key = null;
		if (container != null && container.getTag() != null) {
			key = container.getTag().toString();
			setState(key, 3);
		} else {
			return;
		}
		BannerSlot slot = null;
		synchronized (this) {
			slot = (BannerSlot) slots.remove(key);
		}
		if (slot == null) {
			BaseAdView bannerView = findAdView(container);
			if (bannerView != null) {
				bannerView.setAdListener(null);
				bannerView.destroy();
			}
			removeAdViews(container);
			return;
		}
		cancelPending(key);
		BaseAdView bannerView = (AdView) findView(slot.adUnit, key);
		// When enabled, the view is torn down only if isVisible is false. Otherwise it stays
		// cached, and only the listener, the container link and the suspended entry are dropped.
		if (getConfig().enabled) {
			boolean visible = isVisible(slot.adUnit);
			if (!visible && bannerView != null) {
				recordRequest(slot.adUnit);
				setCurrentListener(null);
				bannerView.setAdListener(null);
				bannerView.destroy();
				AdLog.log(new byte[]{}, new byte[]{});
				releaseView(slot.adUnit, key);
				clearPending(slot.adUnit, key);
				AdUnit unit = slot.adUnit;
				synchronized (this) {
					cachedViews.remove(unit);
				}
			} else {
				AdLog.log(new byte[]{}, new byte[]{});
			}
		} else {
			BaseAdView containerView = findAdView(container);
			if (containerView != null) {
				containerView.setAdListener(null);
				containerView.destroy();
			}
			releaseView(slot.adUnit, key);
			clearPending(slot.adUnit, key);
		}
		synchronized (this) {
			listeners.remove(key);
		}
		removeAdViews(container);
		// Clearing the tag unlinks the container from this key, so later pause and resume calls on
		// it return early.
		WeakReference<ViewGroup> containerRef = slot.container;
		if (containerRef != null) {
			containerRef.get().setTag(null);
			slot.container = null;
		}
		synchronized (this) {
			suspended.remove(key);
		}
	}

	public final void removeAdViews(ViewGroup container) {
		// Nothing happens unless keepViews is set, and attachView depends on the same flag.
		if (!getConfig().keepViews) {
			return;
		}
		if (container == null || container.getChildCount() <= 0) {
			return;
		}
		int childCount = container.getChildCount();
		View v;
		for (int i = 0; i < childCount; i++) {
			v = container.getChildAt(i);
			if (v instanceof AdView) {
				container.removeView(v);
			}
		}
	}

	public final boolean isAdViewAttached(ViewGroup container, AdView av) {
		// True only when av is non-null, is the container's first AdView child, and has this
		// container as its parent.
		return av != null && findAdView(container) == av && av.getParent() != null && av.getParent() == container;
	}

	/**
	 * Under lock, resumes av and returns if it is already in place. Otherwise it clears the other
	 * AdViews from the container and skips the add when the container's key is pending. It then
	 * detaches av from its old parent; a parentless view passes null, which removeAdViews ignores.
	 */
	public final void attachView(ViewGroup container, AdView av) {
		if (!getConfig().keepViews) {
			return;
		}
		AdLog.log(new byte[]{}, new byte[]{});
		synchronized (lock) {
			if (container == null || av == null) {
				return;
			}
			av.resume();
			if (isAdViewAttached(container, av)) {
				AdLog.log(new byte[]{}, new byte[]{});
				return;
			}
			removeAdViews(container);
			if (container.getTag() != null && isPending(container.getTag().toString())) {
				return;
			}
			removeAdViews((ViewGroup) av.getParent());
			container.addView(av);
			container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the default banner size. A cleared activity returns without notifying the listener.
	 */
	public void loadBanner(Activity activity, ViewGroup container, AdUnit adUnit, String extra, BannerListener listener) {
		WeakReference<Activity> activityRef = new WeakReference<>(activity);
		if (activityRef.get() == null) {
			return;
		}
		Context context = activityRef.get();
		AdSize size = BannerSizes.DEFAULT;
		load(context, new BannerSlot(adUnit, extra, container, size), listener);
	}
}
