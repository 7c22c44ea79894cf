/*
 * Packs several unrelated helpers into one class, chosen by the constructor used; the three
 * generic fields owner, delegate and active take a different type and meaning in each role, and
 * each method casts them to the types its role expects. Roles cover executor scheduling with a
 * random delay, activity lifecycle tracking with foreground listeners, a callback queue drained by
 * one caller at a time, saved-state attach, restore and save, success and failure callbacks for a
 * signal task, one-shot ad error reporting, and splitting text with a matcher. Calling a method
 * meant for another role fails its cast with ClassCastException. Saved-state methods need an
 * order: attach while the owner is INITIALIZED, restore before STARTED, then save.
 */
package com.getcapacitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.SavedStateLifecycleObserver;
import androidx.activity.MultiTaskRunnable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.Recreator;

import adclient.AdConfig;
import adclient.AdErrorInfo;
import adutil.AdExecutors;
import adutil.AdLog;
import runtime.Preconditions;
import client.BaseClient;
import collection.IterableMap;
import collection.MapIterator;
import durations.DurationUtils;
import app.purchases.PurchasesUtils;
import kotlin.random.Random;
import kotlin.ranges.LongRange;
import retry.Delay;
import state.StateOwner;
import state.StateProvider;
import adsutil.AdsLogConfig;
import support.StateRegistry;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.MatcherSplitStrategy;
import com.google.android.gms.internal.ads.AdEventListener;
import com.google.android.gms.internal.ads.SplitIterator;
import com.google.android.gms.internal.ads.SplitStrategy;
import com.google.android.gms.internal.ads.AdServiceClient;
import com.google.android.gms.internal.ads.SignalTask;
import com.google.android.gms.internal.ads.ActivityTracker;
import com.google.android.gms.internal.ads.FutureCallback;
import com.google.android.gms.internal.ads.ForegroundListener;
import com.google.android.gms.internal.ads.SignalTaskQueue;
import com.google.android.gms.internal.ads.CharMatcher;
import com.google.android.gms.internal.ads.SingleCharMatcher;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.CharMatchers;
import com.google.android.gms.internal.ads.AdSource;
import com.google.android.gms.internal.ads.ErrorMessages;
import com.google.android.gms.internal.ads.AdErrorEvent;
import com.google.android.gms.internal.play_billing.ActivityTrackingTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PluginRestarter implements FutureCallback {
    /**
     * Lock object, executor, state owner, matcher, signal queue, ad source or client, depending on
     * the constructor.
     */
    public Object owner;
    public Object delegate;
	/**
	 * Guard flag whose meaning depends on the role: already registered, draining, attached,
	 * one-shot error sent, or shortened delays.
	 */
	public boolean active;

    /**
     * Variant 4 sets delegate to the background executor and leaves owner unset; 11 and any
     * unlisted value give a fresh lock object with delegate null, which suits the lifecycle and
     * queue methods that create their delegate lazily; 8 sets a list and a map.
     */
    public PluginRestarter(int variant) {
        switch (variant) {
            case 4:
                this.delegate = AdExecutors.background;
                break;
			case 8:
				this.owner = new ArrayList();
				this.delegate = new HashMap();
				this.active = false;
				break;
			case 11:
				this.owner = new Object();
				break;
			default:
				this.owner = new Object();
				this.delegate = null;
				this.active = false;
				break;
        }
    }

	public PluginRestarter(SplitStrategy source) {
		// Defaults to active false and the CharMatchers.b matcher.
		this(source, false, CharMatchers.b);
	}

	public PluginRestarter(SplitStrategy source, boolean active, CharMatcher matcher) {
        this.delegate = source;
		this.active = active;
        this.owner = matcher;
    }

    public PluginRestarter() {}

	/**
	 * Saved-state role: active records whether attachRegistry has run on this instance.
	 */
	public PluginRestarter(StateOwner owner) {
		this.owner = owner;
		this.delegate = new StateRegistry();
	}
	
	public PluginRestarter(Context context, int variant) {
		switch (variant) {
            // The tracking task is queued at once and receives this instance and the context.
            case 4:
                Executor executor = AdExecutors.background;
                this.delegate = executor;
				executor.execute(new ActivityTrackingTask(7, this, context));
                break;
			default:
				this.delegate = new Object();
        }
	}

	/**
	 * The variant is ignored; active starts false, so scheduled delays are used in full.
	 */
	public PluginRestarter(ExecutorService executor, int variant) {
        this.owner = executor;
        this.delegate = new Handler(Looper.getMainLooper());
        this.active = false;
    }

	/**
	 * Delay.NONE makes submit2 submit the task immediately instead of scheduling it.
	 */
	public static void post(PluginRestarter restarter, Runnable runnable) {
		restarter.submit2(runnable, Delay.NONE);
	}
	
	/**
	 * Disconnects the client once and clears owner, so a second call finds null and does nothing.
	 */
	public void release() {
        synchronized (this.delegate) {
            BaseClient client = (AdServiceClient) this.owner;
            if (client != null) {
                client.disconnect();
                this.owner = null;
                Binder.flushPendingCommands();
            }
        }
    }

	public static PluginRestarter create(SingleCharMatcher strategy) {
        // Uses the default flag and matcher of the single-argument constructor.
        return new PluginRestarter(new MatcherSplitStrategy(7, strategy));
    }

	/**
	 * Repeat calls return early once active is set. When the context does not resolve to an
	 * Application, a warning is logged and active stays false, so a later call can try again.
	 */
	public void registerLifecycle(Context context) {
		synchronized (this.owner) {
			if (this.active) {
				return;
			}
			Context applicationContext = context.getApplicationContext();
			if (applicationContext == null) {
				applicationContext = context;
			}
			Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
			if (application == null) {
				int level = AdsLogConfig.level;
				AdLog.warn("Can not cast Context to Application");
				return;
			}
			if (this.delegate == null) {
				this.delegate = new ActivityTracker();
			}
			ActivityTracker tracker = (ActivityTracker) this.delegate;
			// The tracker keeps its own registered flag, so a tracker created earlier by
			// addListener is registered with the application once.
			if (!tracker.i_2) {
				application.registerActivityLifecycleCallbacks(tracker);
				if (context instanceof Activity) {
					tracker.a((Activity) context);
				}
				tracker.b = application;
				tracker.j = (Long) AdConfig.instance.flags.get(AdsFlags.B1);
				tracker.i_2 = true;
			}
			this.active = true;
		}
	}

	/**
	 * Creates the tracker lazily, so listeners added before registerLifecycle are kept and see it
	 * once it is registered.
	 */
	public void addListener(ForegroundListener listener) {
		synchronized (this.owner) {
			if (this.delegate == null) {
				this.delegate = new ActivityTracker();
			}
			ActivityTracker tracker = (ActivityTracker) this.delegate;
			synchronized (tracker.c) {
				tracker.f.add(listener);
			}
		}
	}

	/**
	 * Does nothing when no tracker exists yet.
	 */
	public void removeListener(ForegroundListener listener) {
		synchronized (this.owner) {
			ActivityTracker tracker = (ActivityTracker) this.delegate;
			if (tracker != null) {
				synchronized (tracker.c) {
					tracker.f.remove(listener);
				}
			}
		}
	}

	/**
	 * Returns null until a tracker exists.
	 */
	public Activity currentActivity() {
		synchronized (this.owner) {
			ActivityTracker tracker = (ActivityTracker) this.delegate;
			if (tracker == null) {
				return null;
			}
			return tracker.a;
		}
	}

	/**
	 * Returns false until a tracker exists.
	 */
	public boolean isReady() {
        synchronized (this.owner) {
			ActivityTracker tracker = (ActivityTracker) this.delegate;
            if (tracker == null) {
                return false;
            }
            return tracker.d.get();
        }
    }

	/**
	 * The deque is created on first use; drain does nothing until then.
	 */
	public void enqueue(OnCompleteListener callback) {
		synchronized(this.owner) {
			if (this.delegate == null) {
				this.delegate = new ArrayDeque();
			}
			((ArrayDeque) this.delegate).add(callback);
		}
	}

	/**
	 * active marks a drain in progress, so a concurrent call returns at once and its result is
	 * dropped, while callbacks enqueued meanwhile are still polled by the running loop. Each
	 * callback receives the result of the drain that runs it.
	 */
	public void drain(Task result) {
		synchronized (this.owner) {
			if (this.delegate == null) {
				return;
			}
			if (this.active) {
				return;
			}
			this.active = true;
		}
		// Run queued callbacks one at a time outside the lock until the queue is empty.
		for (;;) {
			OnCompleteListener callback;
			synchronized (this.owner) {
				callback = (OnCompleteListener) ((ArrayDeque) this.delegate).poll();
				if (callback == null) {
					this.active = false;
					return;
				}
			}
			// Called outside the lock so the callback may enqueue more work without blocking on
			// owner.
			callback.onComplete(result);
		}
	}

	/**
	 * Must run while the owner's lifecycle is still INITIALIZED; a second call throws because the
	 * registry is already attached.
	 */
	public void attachRegistry() {
		StateOwner stateOwner = (StateOwner) this.owner;
        LifecycleRegistry lifecycle = stateOwner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException(
                "Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(stateOwner));
        StateRegistry registry = (StateRegistry) this.delegate;
        if (registry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.addObserver(new SavedStateLifecycleObserver(2, registry));
        registry.attached = true;
        this.active = true;
	}

	/**
	 * The state must be below STARTED. Example: an owner already in CREATED that was never
	 * attached makes attachRegistry throw its initialization error. Restoring twice throws; a null
	 * bundle leaves restoredState null.
	 */
	public void performRestore2(Bundle bundle) {
		if (!this.active) {
			attachRegistry();
		}
		StateOwner stateOwner = (StateOwner) this.owner;
        LifecycleRegistry lifecycle = stateOwner.getLifecycle();
        if (!(lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) < 0)) {
            throw new IllegalStateException(("performRestore cannot be called when owner is "
                + lifecycle.getCurrentState()).toString());
        }
        StateRegistry registry = (StateRegistry) this.delegate;
        if (!registry.attached) {
            throw new IllegalStateException(
                "You must call performAttach() before calling performRestore(Bundle).");
        }
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        registry.restoredState = bundle != null ? bundle.getBundle(
            "androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
        registry.restored = true;
	}

	/**
	 * Restored state is copied first, so a provider registered under the same key overwrites the
	 * old entry. When both are empty the caller's bundle is left untouched.
	 */
	public void saveState(Bundle bundle) {
		StateRegistry registry = (StateRegistry) this.delegate;
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = (Bundle) registry.restoredState;
        if (bundle3 != null) {
            bundle2.putAll(bundle3);
        }
        IterableMap providers = (IterableMap) registry.providers;
        MapIterator iterator = new MapIterator(providers);
        // The map keeps track of its live iterators.
        providers.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            bundle2.putBundle((String) entry.getKey(), ((StateProvider) entry.getValue()).saveState());
        }
        if (bundle2.isEmpty()) {
            return;
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2);
	}

	@Override
    public void e(Object result) {
		SignalTask task = (SignalTask) this.delegate;
        task.a(true);
        SignalTaskQueue queue = (SignalTaskQueue) this.owner;
        queue.a(task);
        if (this.active) {
            queue.h();
        }
    }

	@Override
    public void G(Throwable e) {
		SignalTask task = (SignalTask) this.delegate;
        if (task.m()) {
            SignalTaskQueue queue = (SignalTaskQueue) this.owner;
            task.c(e);
            task.a(false);
            queue.a(task);
            if (this.active) {
                queue.h();
            }
        }
    }

	/**
	 * The lock on the executor makes the shutdown check and the submission one step; after
	 * shutdown the runnable is dropped silently.
	 */
	public void submit2(Runnable runnable, Delay delay) {
		Preconditions.checkNotNull(delay, "delay");
        synchronized ((ExecutorService) this.owner) {
            if (((ExecutorService) this.owner).isShutdown()) {
                return;
            }
            MultiTaskRunnable task = new MultiTaskRunnable(14, runnable, this);
            // Plain executors get every task immediately, whatever the delay.
            if (delay != Delay.NONE && (ExecutorService) this.owner instanceof ScheduledExecutorService) {
                long nextLongInRange;
                // Example: a delay of 2 to 4 seconds gives the range 2000 to 4000 ms; a draw of
                // 3000 becomes 30 when active is set, and 150 becomes 1 because the cast
                // truncates.
                LongRange timeRange = new LongRange(DurationUtils.toMillis(delay.min()), DurationUtils.toMillis(delay.max()));
                Random random = Random.Default;
                try {
                    nextLongInRange = PurchasesUtils.nextLongInRange(timeRange);
                } catch (IllegalArgumentException e) {
                    // An empty range, such as min above max, surfaces as NoSuchElementException.
                    throw new NoSuchElementException(e.getMessage());
                }
                // When the flag is set, the delay is cut to 1%.
                if (this.active) {
                    nextLongInRange = (long) (((double) nextLongInRange) * 0.01d);
                }
                ((ScheduledExecutorService) (ExecutorService) this.owner).schedule(task, nextLongInRange, TimeUnit.MILLISECONDS);
                return;
            }
            ((ExecutorService) this.owner).submit(task);
        }
	}

	/**
	 * One-shot: after the first report, later codes on this instance are ignored.
	 */
	public synchronized void reportError(int errorCode) {
		if (this.active) {
			return;
		}
		this.active = true;
		String message = ErrorMessages.c(((AdSource) this.owner).a, errorCode);
		dispatch(new AdErrorInfo(errorCode, message, "undefined", null, null));
	}

	public synchronized void dispatch(AdErrorInfo error) {
		int mode;
        AdsFlag flag = AdsFlags.w6;
        AdConfig config = AdConfig.instance;
        // Mode is 1 when flag w6 is off and 3 when it is on; the flag value is unboxed.
        if (!((Boolean) config.flags.get(flag)).booleanValue()) {
            mode = 1;
        } else {
            mode = 3;
        }
        AdErrorEvent event = new AdErrorEvent(mode, error);
        ((AdEventListener) this.delegate).d(event);
	}

	/**
	 * The strategy receives this instance along with the text; the result is an unmodifiable list
	 * in iteration order, and a null sequence throws.
	 */
	public List split(CharSequence sequence) {
		Objects.requireNonNull(sequence);
        Iterator iterator = ((SplitStrategy) this.delegate).g(this, sequence);
        ArrayList arrayList = new ArrayList();
        while (true) {
            SplitIterator parts = (SplitIterator) iterator;
            if (!parts.hasNext()) {
                return Collections.unmodifiableList(arrayList);
            }
            arrayList.add((String) parts.next());
        }
	}

	/**
	 * Returns a new instance that shares the strategy and flag with a different matcher; this
	 * instance is unchanged.
	 */
	public PluginRestarter copyWith(CharMatcher matcher) {
		Objects.requireNonNull(matcher);
        SplitStrategy source = (SplitStrategy) this.delegate;
        PluginRestarter copy = new PluginRestarter(source, this.active, matcher);
        return copy;
	}
}
