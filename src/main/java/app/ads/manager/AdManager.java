/*
 * Routes ad requests for named placements to the ads that AdConfigManager holds for them, in list
 * order. attachAdView chooses an ad, and attachAd wraps the caller's listener in a callback that
 * forwards events. On a load failure that callback moves to a ready ad or to the next one in the
 * list before the caller hears of it. preloadAds starts one interstitial per ad platform above a
 * priority threshold, tracks each platform as loading, loaded or failed in a map, and reports
 * through AttachCallback once none is loading. Public entry points call ensureInitialized first,
 * and init must supply the Application and the AdFactory used by createAd.
 */
package app.ads.manager;

import app.ads.BaseAd;
import app.ads.BannerAdBase;
import app.ads.InterstitialAdBase;
import app.ads.config2.AdConfigManager;
import app.ads.config2.AdFactory;
import app.ads.config2.ConfigController;
import app.ads.config2.Placement;
import app.ads.listener.AdEventCallback;
import app.ads.listener.AdEventListener;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.future.library.ads.entity.AdUnitEntity;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AdManager extends AdFactory {
   /**
    * Created on first use by getInstance.
    */
   private static AdManager instance;
   /**
    * Set by init and returned by getContext; stays null until init runs with a non-null
    * Application.
    */
   private static Application appContext;
   /**
    * Factory that createAd delegates to; null until init supplies one.
    */
   public AdFactory adapter;

   private AdManager() {
   }

   /**
    * Gives the anonymous callbacks in attachAd a way to re-enter the private attachAd when falling
    * over to another ad of the placement.
    */
   static void attachAdInternal(Context context, BaseAd ad, String placementType, ViewGroup container, AdEventListener listener, boolean ignorePriority, boolean showInter) {
      attachAd(context, ad, placementType, container, listener, ignorePriority, showInter);
   }

   /**
    * Lets the preload listeners reach the private checkAllLoaded after each status change.
    */
   static void notifyIfDone(HashMap results, AdManager.AttachCallback callback, String placementType, int priority) {
      checkAllLoaded(results, callback, placementType, priority);
   }

   /**
    * Does nothing for a null ad. Otherwise it sets a callback on the ad that keeps placementType,
    * container and both flags, so a failure can restart this same method with another ad of the
    * placement. Banners are then loaded into the container, and interstitials are loaded unless
    * already ready.
    */
   private static void attachAd(final Context context, BaseAd ad, final String placementType, final ViewGroup container, final AdEventListener listener, final boolean ignorePriority, final boolean showInter) {
      if(ad != null) {
         StringBuilder message = new StringBuilder();
         message.append("begin to attach ad: ");
         message.append(ad);
         AdEventCallback callback = new AdEventCallback() {
            @Override
            public void onAdFinished() {
               // Finish and reward events exist only on AdEventCallback, so a plain
               // AdEventListener never receives them.
               if(listener != null && listener instanceof AdEventCallback) {
                  ((AdEventCallback)listener).onAdFinished();
               }
            }

            @Override
            public void onUserEarnedReward(RewardItem item) {
               if(listener != null && listener instanceof AdEventCallback) {
                  ((AdEventCallback)listener).onUserEarnedReward(item);
               }
            }

            @Override
            public void onAdClicked(BaseAd clickedAd) {
               if(listener != null) {
                  listener.onAdClicked(clickedAd);
               }
            }

            @Override
            public void onAdClosed(BaseAd closedAd) {
               if(listener != null) {
                  listener.onAdClosed(closedAd);
               }
            }

            @Override
            public void onAdLoaded(BaseAd loadedAd) {
               if(listener != null) {
                  listener.onAdLoaded(loadedAd);
               }
            }

            @Override
            public void onAdLoadFailed(BaseAd failedAd) {
               // Nothing is reported to the listener while a fallback remains: first a ready ad
               // when priority is ignored, then the ad after the failed one.
               Placement placement = AdConfigManager.getInstance().findPlacement(placementType);
               if(placement.ads != null) {
                  // When priority is ignored, switch to any ad that is already ready.
                  if(ignorePriority && container != null && !"banner".equals(failedAd.adFormat)) {
                     for(int i = 0; i < placement.ads.size(); i++) {
                        BaseAd candidate = placement.ads.get(i);
                        if(candidate != null && candidate.isReady()) {
                           AdManager.attachAdInternal(context, candidate, placementType, container, listener, true, showInter);
                           return;
                        }
                     }
                  }

                  // Otherwise fall back to the next ad in the placement's order.
                  int index = placement.ads.indexOf(failedAd);
                  // With three ads and ad 1 failing, 1 + 1 <= 2, so ad 2 is attached with the same
                  // flags. When ad 2 fails, 3 > 2 and the failure reaches the listener, as it does
                  // when the failed ad is not in the list (index -1).
                  if(index >= 0 && index + 1 <= placement.ads.size() - 1) {
                     AdManager.attachAdInternal(context, placement.ads.get(index + 1), placementType, container, listener, ignorePriority, showInter);
                     return;
                  }
               }

               if(listener != null) {
                  listener.onAdLoadFailed(failedAd);
               }
            }

            @Override
            public void onReloadRequested(BaseAd reloadAd) {
               // A reload restarts at the first ad of the placement with the original flags
               // instead of being passed on to the listener.
               Placement placement = AdConfigManager.getInstance().findPlacement(placementType);
               if(placement != null) {
                  ArrayList ads = placement.ads;
                  if(ads != null) {
                     AdManager.attachAdInternal(context, (BaseAd)ads.get(0), placementType, container, listener, ignorePriority, showInter);
                  }
               }
            }

            @Override
            public void onAdShown(BaseAd shownAd) {
               if(listener != null) {
                  listener.onAdShown(shownAd);
               }
            }

            @Override
            public void onAdEvent(String adPlatform, String adUnitId) {
               if(listener instanceof AdEventCallback) {
                  ((AdEventCallback)listener).onAdEvent(adPlatform, adUnitId);
               }
            }
         };
         ad.setListener(callback);
         if(ad instanceof BannerAdBase) {
            BannerAdBase banner = (BannerAdBase)ad;

            // A banner whose loadInto throws ends the attach: the stack trace is printed and the
            // listener is told of no failure.
            try {
               banner.loadInto(context, container);
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         } else if(ad instanceof InterstitialAdBase) {
            // A ready interstitial is reported as loaded at once and is not loaded again; with no
            // listener, nothing further happens for it.
            if(ad.isReady() && listener != null) {
               listener.onAdLoaded(ad);
            }

            if(!ad.isReady()) {
               ((InterstitialAdBase)ad).load(context);
               return;
            }
         }
      }

   }

   /**
    * Returns false when the placement is unknown or has no ads. Returns true as soon as an ad has
    * been handed to attachAd, before any load result. The forwarder null-checks the listener for
    * each event before passing it on.
    */
   public static boolean attachAdView(final Context context, final String placementType, final ViewGroup container, final AdEventListener listener, final boolean ignorePriority, final boolean showInter) {
      StringBuilder message = new StringBuilder();
      message.append("attachAdView: placementType = ");
      message.append(placementType);
      message.append(", isIgnorePriority = ");
      message.append(ignorePriority);
      message.append(", isShowInter = ");
      message.append(showInter);
      AdEventCallback forwarder = new AdEventCallback() {
         @Override
         public void onReloadRequested(BaseAd ad) {
            if(listener != null) {
               listener.onReloadRequested(ad);
            }
         }

         @Override
         public void onAdFinished() {
            if(listener instanceof AdEventCallback) {
               ((AdEventCallback)listener).onAdFinished();
            }
         }

         @Override
         public void onUserEarnedReward(RewardItem item) {
            if(listener instanceof AdEventCallback) {
               ((AdEventCallback)listener).onUserEarnedReward(item);
            }
         }

         @Override
         public void onAdClicked(BaseAd ad) {
            if(listener != null) {
               listener.onAdClicked(ad);
            }
         }

         @Override
         public void onAdClosed(BaseAd ad) {
            if(listener != null) {
               listener.onAdClosed(ad);
            }
         }

         @Override
         public void onAdLoaded(BaseAd ad) {
            if(listener != null) {
               listener.onAdLoaded(ad);
            }
         }

         @Override
         public void onAdLoadFailed(BaseAd ad) {
            if(listener != null) {
               listener.onAdLoadFailed(ad);
            }
         }

         @Override
         public void onAdShown(BaseAd ad) {
            if(listener != null) {
               listener.onAdShown(ad);
            }
         }

         @Override
         public void onAdEvent(String adPlatform, String adUnitId) {
            if(listener instanceof AdEventCallback) {
               ((AdEventCallback)listener).onAdEvent(adPlatform, adUnitId);
            }
         }
      };
      ensureInitialized();
      Placement placement = AdConfigManager.getInstance().findPlacement(placementType);
      if(placement == null) {
         return false;
      } else if(placement.ads != null && placement.ads.size() > 0) {
         // For gameBoardBanner the first ad is always attached. For other types with a container
         // and ignorePriority, the first ready ad in list order wins: [A not ready, B ready]
         // attaches B. In any other case the first ad is attached.
         if(!"gameBoardBanner".equals(placementType)) {
            if(container != null && ignorePriority) {
               for(BaseAd ad : placement.ads) {
                  if(ad != null && ad.isReady()) {
                     attachAd(context, ad, placementType, container, forwarder, true, showInter);
                     return true;
                  }
               }
            }

            attachAd(context, placement.ads.get(0), placementType, container, forwarder, ignorePriority, showInter);
            return true;
         } else {
            attachAd(context, placement.ads.get(0), placementType, container, forwarder, ignorePriority, showInter);
            return true;
         }
      } else {
         return false;
      }
   }

   public static Context getContext() {
      return appContext;
   }

   /**
    * The second null check under the class lock keeps two threads that both saw null from each
    * creating an instance.
    */
   public static AdManager getInstance() {
      if(instance == null) {
         synchronized(AdManager.class) {
            if(instance == null) {
               instance = new AdManager();
            }
         }
      }

      return instance;
   }

   /**
    * Loads config through ConfigController only while AdConfigManager reports it is not
    * initialized.
    */
   private static void ensureInitialized() {
      if(!AdConfigManager.isInitialized()) {
         ConfigController.getInstance().loadConfig();
      }

   }

   /**
    * Starts loading every ad of each placement whose type matches, and banners get a null
    * container. Returns true in every case, even when nothing matched.
    */
   public static boolean loadAds(final Context context, String placementType, int priority) {
      ensureInitialized();

      for(Placement placement : AdConfigManager.getInstance().placements) {
         if(placement.placementType.equals(placementType)) {
            for(BaseAd ad : placement.ads) {
               if(ad instanceof InterstitialAdBase) {
                  ((InterstitialAdBase)ad).load(context);
                  continue;
               }

               if(ad instanceof BannerAdBase) {
                  ((BannerAdBase)ad).loadInto(context, null);
               }
            }
         }
      }

      return true;
   }

   /**
    * Each matching placement gets its own results map. A ready interstitial is reset before its
    * listener is set and load is called. Returns true in every case; the outcome arrives through
    * the callback.
    */
   public static boolean preloadAds(final Context context, final String placementType, final AdManager.AttachCallback callback, final int minPriority) {
      ensureInitialized();

      for(final Placement placement : AdConfigManager.getInstance().placements) {
         if(!placement.placementType.equals(placementType)) {
            continue;
         }

         // Load state per ad platform: 0 = loading, 1 = loaded, -1 = failed.
         final HashMap results = new HashMap();
         ArrayList ads = placement.ads;
         // Priority of the list's first ad, or -1 when the list is empty; it is handed back to the
         // callback unchanged.
         int topPriority = ads != null && ads.size() > 0 ? placement.ads.get(0).priority : -1;

         for(BaseAd ad : placement.ads) {
            // Only interstitials whose priority is strictly above minPriority take part: with
            // minPriority 2, priorities 3 and 5 qualify and 2 does not.
            if(ad instanceof InterstitialAdBase && ad.priority > minPriority) {
               final int firstPriority = topPriority;
               AdEventListener loadListener = new AdEventListener() {
                  @Override
                  public void onReloadRequested(BaseAd reloadAd) {
                  }

                  @Override
                  public void onAdClicked(BaseAd clickedAd) {
                  }

                  @Override
                  public void onAdClosed(BaseAd closedAd) {
                  }

                  @Override
                  public void onAdLoaded(BaseAd loadedAd) {
                     results.put(loadedAd.adPlatform, 1);
                     AdManager.notifyIfDone(results, callback, placementType, firstPriority);
                  }

                  @Override
                  public void onAdLoadFailed(BaseAd failedAd) {
                     // A retry needs the failed ad not to be last and its priority to be above
                     // minPriority + 1. It then scans forward for the next ad of the same platform
                     // whose priority exceeds minPriority and moves this listener onto it. Take
                     // minPriority 1 and ads (platform:priority) [P:5, Q:4, P:3]. When P:5 fails,
                     // Q is skipped and P:3 is loaded. If P:3 then fails, it is last, so P is
                     // marked -1.
                     int index = placement.ads.indexOf(failedAd);
                     int lastIndex = placement.ads.size() - 1;
                     Integer failedMark = -1;
                     if(index != lastIndex && failedAd.priority > minPriority + 1) {
                        InterstitialAdBase next;
                        // Retry with a later ad of the same platform above the minimum priority.
                        while(true) {
                           ++index;
                           if(index > placement.ads.size() - 1) {
                              results.put(failedAd.adPlatform, failedMark);
                              AdManager.notifyIfDone(results, callback, placementType, firstPriority);
                              return;
                           }

                           if(!failedAd.adPlatform.equals(placement.ads.get(index).adPlatform)) {
                              if(index == placement.ads.size() - 1) {
                                 results.put(failedAd.adPlatform, failedMark);
                                 AdManager.notifyIfDone(results, callback, placementType, firstPriority);
                                 return;
                              }

                              continue;
                           }

                           next = (InterstitialAdBase)placement.ads.get(index);
                           if(next.priority > minPriority) {
                              break;
                           }
                        }

                        if(next.isReady()) {
                           next.reset();
                        }

                        next.setListener(this);
                        next.load(context);
                        return;
                     }

                     results.put(failedAd.adPlatform, failedMark);
                     AdManager.notifyIfDone(results, callback, placementType, firstPriority);
                  }

                  @Override
                  public void onAdShown(BaseAd shownAd) {
                  }
               };
               // Only the first qualifying interstitial per platform is started here; later ones
               // of that platform are reached only through the retry path above.
               if(!results.containsKey(ad.adPlatform)) {
                  results.put(ad.adPlatform, Integer.valueOf(0));
                  InterstitialAdBase interstitial = (InterstitialAdBase)ad;
                  if(interstitial.isReady()) {
                     interstitial.reset();
                  }

                  interstitial.setListener(loadListener);
                  interstitial.load(context);
               }
            }
         }
      }

      return true;
   }

   /**
    * Null or empty types and unknown placements are ignored; otherwise every ad of the placement
    * is reset.
    */
   public static void refreshPlacement(String placementType) {
      if(TextUtils.isEmpty(placementType)) {
         return;
      }

      Placement placement = AdConfigManager.getInstance().findPlacement(placementType);
      if(placement == null) {
         StringBuilder message = new StringBuilder();
         message.append("No parsed data for placementType: ");
         message.append(placementType);
      } else {
         for(BaseAd ad : placement.ads) {
            ad.reset();
         }
      }

   }

   /**
    * Waits while any platform is still 0. Once all are 1 or -1, it reports loaded if at least one
    * is 1. So {P:1, Q:0} waits, {P:1, Q:-1} reports true and {P:-1} reports false.
    */
   private static void checkAllLoaded(HashMap results, AdManager.AttachCallback callback, String placementType, int priority) {
      boolean anyLoaded = false;

      for(Integer status : (Collection<Integer>)results.values()) {
         if(status.intValue() == 0) {
            return;
         }

         if(status.intValue() == 1) {
            anyLoaded = true;
         }
      }

      if(callback != null) {
         callback.onPlacementResult(placementType, anyLoaded, priority);
      }

   }

   /**
    * Returns null until init has supplied a factory.
    */
   @Override
   public BaseAd createAd(AdUnitEntity entity, String placementType) {
      AdFactory factory = this.adapter;
      return factory != null?factory.createAd(entity, placementType):null;
   }

   /**
    * A null application is ignored entirely, so neither the factory nor the config is set up.
    */
   public void init(Application application, AdFactory factory) {
      if(application != null) {
         appContext = application;
         this.adapter = factory;
         ConfigController.getInstance().loadConfig();
      }
   }

   /**
    * Receives the preloadAds result for each placement. loaded is true when at least one platform
    * loaded, and priority is the first ad's priority, or -1 for an empty list.
    */
   public interface AttachCallback {
      void onPlacementResult(String placementType, boolean loaded, int priority);
   }
}
