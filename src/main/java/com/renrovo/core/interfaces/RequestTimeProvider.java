/*
 * Gives the current time in milliseconds as reported by a remote time service, falling back to the
 * device clock. setTimeServiceUrl stores the URL the service is read from. The injector's
 * created() callback builds the thread pool, and a call from the main thread needs that pool. On
 * the main thread the blocking HTTP fetch runs on the pool and the caller waits for it; on any
 * other thread getTimeFromServer runs directly.
 */
package com.renrovo.core.interfaces;

import android.os.Looper;

import com.renrovo.core.TimeServiceParser;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpProvider;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestTimeProvider implements ITimeProvider {

	@IInjector.Inject
	IProductLogger logger;
	
	private ExecutorService executor;
	/**
	 * Id of the main looper's thread, captured once in the constructor and compared in
	 * currentTimeMillis to choose where the fetch runs.
	 */
	private int UIthreadID;
    private HttpTextProvider provider;
    private String timeServiceUrl;

    
    public RequestTimeProvider()
    {
    	UIthreadID = (int)Looper.getMainLooper().getThread().getId();
    	provider = new HttpTextProvider();
    }

    public void setTimeServiceUrl(String timeServiceUrl) {
        this.timeServiceUrl = timeServiceUrl;
    }

    @Override
    public long currentTimeMillis() {
    	long retval;
    	
    	// A call on the main thread hands the network fetch to the executor and blocks on get()
    	// until it returns.
    	if(Thread.currentThread().getId() == UIthreadID){
	    	
    		try {
				retval = executor.submit(new Callable<Long>(){
	                @Override
	                public Long call() throws Exception {
	                    return getTimeFromServer();
	                }
	            }).get();
			} catch (InterruptedException| ExecutionException e) {
				// If the wait is interrupted or the task throws, the device clock is used instead.
				retval = System.currentTimeMillis();
			}
		
    	}
    	else
    		retval = getTimeFromServer();
    	
    	return retval;
    	
    }
    
    private long getTimeFromServer()
    {
    	String xmlData = "";
    	TimeServiceParser timeParser = new TimeServiceParser();
    	long time;
    	
    	try
    	{
    		// Fetches the raw text of the time service; an empty Exceptional means the call
    		// failed.
    		Exceptional<String> timeServiceData = provider.getContent(this.timeServiceUrl);

            if( !timeServiceData.hasValue() )
                {
                    logger.deliverLog( LoggingLevel.STANDARD, "Error on server time service call", "error", "Streamprotection" );
                    // A failed call is logged and falls back to the local clock.
                    time = System.currentTimeMillis();
                }
                else
                {
                    xmlData = timeServiceData.value();
                    // The parser yields seconds, so the value is scaled to milliseconds, for
                    // example 1500 seconds becomes 1500000.
                    time = ( timeParser.getTimeSecondsFromXml(xmlData) ) * 1000L;
                    logger.deliverLog( LoggingLevel.STANDARD,"The server time service returned: " + time, "info", "Streamprotection" );
                }


    	}
    	catch(Exception ex)
    	{
    		
    		// On any exception, falls back to the remote response time recorded for the last HTTP
    		// request.
    		time = HttpProvider.getLastRequestTimeInfo().remoteResponseTime;
    		
    	}
    	
    	// A zero from any path, such as no recorded response time, is replaced by the device
    	// clock, so zero is never returned.
    	if(time == 0)
    		time = System.currentTimeMillis();
    	
    	return time;
    }
    
    @IInjector.InjectCompleted
    protected void created() {
		// Runs after injection; the cached pool creates threads as needed for main-thread calls.
		executor = Executors.newCachedThreadPool();
    }
   
}
