/*
 * Loads a TDMFMessage from a URL off the calling thread through the given factory, in two styles.
 * loadAsync submits the factory call to one executor thread shared by all instances and wraps the
 * Future in a Result. execute runs the factory on ThreadPoolScheduler from a range sequence whose
 * values are ignored, then passes the message to the listener through notificationScheduler. In
 * the execute path a factory exception becomes a null message that is still delivered, so
 * listeners must accept null.
 */
package com.renrovo.diva.tdmf;

import android.os.Handler;

import com.renrovo.diva.interactive.HandlerScheduler;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.ThreadPoolScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class DataModelAsync implements IMessageLoader {
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class, so listener
	 * callbacks run on that thread, and that thread must have a Looper.
	 */
	private static final IScheduler notificationScheduler = new HandlerScheduler(new Handler());
	/**
	 * Because this single thread is shared by every instance, loadAsync calls from all instances
	 * run one after another.
	 */
	private static final ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
	
	private String mUrl;
	private ITDMFMessageFactory mFactory;

	public DataModelAsync(ITDMFMessageFactory factory) {
		mFactory = factory;
	}
	
	public DataModelAsync(ITDMFMessageFactory factory, String url) {
		this.mUrl = url;
		mFactory = factory;
	}

	/**
	 * Uses the URL given at construction; after the one-argument constructor mUrl is null, and
	 * that null is passed to the factory.
	 */
	public void execute(final IMessageLoadedListener loader) {		
       Observables.range(0L, 1L, ThreadPoolScheduler.instance)
       .select(new Func<Long, TDMFMessage>() {
           @Override
           public TDMFMessage invoke(Long obj) {
               TDMFMessage message = null;
               try {
                   message = mFactory.fromUrl(mUrl);
               } catch (Exception ignored) {}
               return message;
           }
       }).subscribe(new IObserver<TDMFMessage>() {
           @Override
           public void onNext(final TDMFMessage obj) {
               notificationScheduler.schedule(new Runnable() {
                   @Override
                   public void run() {
                       loader.onMessageLoaded(obj);
                   }
               } );

           }

           @Override
           public void onError(Exception exc) {
           }

           @Override
           public void onCompleted() {
           }
       });
	}

	@Override
	public Result<TDMFMessage> loadAsync(final String url) {
		Future<TDMFMessage> future = pool.submit(new Callable<TDMFMessage>() {
			
			@Override
			public TDMFMessage call() throws Exception {				
				return mFactory.fromUrl(url);
			}
		});
		// Factory exceptions stay inside the Future and surface through Result.get, which logs
		// them and returns null.
		return Result.fromFuture(future);
	}
	
	public Result<TDMFMessage> loadAsync() {
		return loadAsync(mUrl);
	}


	@Override
	public IDisposable execute(final String url,final IMessageLoadedListener loader) {

		return Observables.range(0L, 1L, ThreadPoolScheduler.instance)
				.select(new Func<Long, TDMFMessage>() {
					@Override
					public TDMFMessage invoke(Long obj) {
						TDMFMessage message = null;
						try {
							message = mFactory.fromUrl(url);
						} catch (Exception ignored) {}
						return message;
					}
				}).subscribe(new IObserver<TDMFMessage>() {
					@Override
					public void onNext(final TDMFMessage obj) {
						notificationScheduler.schedule(new Runnable() {
							@Override
							public void run() {
								loader.onMessageLoaded(obj);
							}
						} );

					}

					@Override
					public void onError(Exception exc) {
					}

					@Override
					public void onCompleted() {
					}
				});
	}




}
