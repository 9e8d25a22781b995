/*
 * Turns a failed API call into one value: an error type, an HTTP error category, an HTTP code and,
 * for HTTP failures, a parsed error body. The Throwable constructor classifies by exception class:
 * host lookup, timeout and connect failures are NETWORK_ERROR, a retrofit HttpException is
 * HTTP_ERROR with its code, NoTokenException is NO_TOKEN, and anything else is UNKNOWN. The
 * Response constructor handles an unsuccessful response that came without an exception. Non-HTTP
 * cases use UNKNOWN_CODE and the UNKNOWN category.
 */
package com.ixlera.sdk.error;

import com.google.gson.Gson;

import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.client.model.NoTokenException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

import retrofit2.HttpException;

public class ApiError
{
    private final Gson gson = SdkConfig.getInstance().getGson();

    public static final int UNKNOWN_CODE = -1;

    private final Throwable throwable;
    private final ErrorType errorType;
    private final HttpErrorCategory httpErrorCategory;
    private final int httpCode;
    /**
     * Not final because it is set only when body parsing succeeds; it stays null for non-HTTP
     * errors and for bodies that cannot be read or parsed.
     */
    private ApiErrorBody errorBody;

    public ApiError( Throwable error )
    {
        this.throwable = error;

        if( error instanceof UnknownHostException || error instanceof SocketTimeoutException || error instanceof ConnectException )
        {
            errorType = ErrorType.NETWORK_ERROR;
            httpErrorCategory = HttpErrorCategory.UNKNOWN;
            httpCode = UNKNOWN_CODE;
        }
        else if( error instanceof HttpException )
        {
            HttpException httpException = (HttpException) error;
            errorType = ErrorType.HTTP_ERROR;
            httpErrorCategory = HttpErrorCategory.getHttpErrorCategory( httpException.code() );
            httpCode = httpException.code();

             try
             {
                 // OkHttp's string() reads and closes the body, so it can be consumed only once. A
                 // null response or body, an IO error or bad JSON is caught here, leaving
                 // errorBody null.
                 errorBody = gson.fromJson( httpException.response().errorBody().string(), ApiErrorBody.class );
             }
             catch( Exception e )
             {
                 e.printStackTrace();
             }
        }
        else if( error instanceof NoTokenException )
        {
            errorType = ErrorType.NO_TOKEN;
            httpErrorCategory = HttpErrorCategory.UNKNOWN;
            httpCode = UNKNOWN_CODE;
        }
        else
        {
            errorType = ErrorType.UNKNOWN;
            httpErrorCategory = HttpErrorCategory.UNKNOWN;
            httpCode = UNKNOWN_CODE;
        }
    }

    public ApiError( Response response )
    {
        // With no throwable, getThrowable returns null and printStackTrace does nothing.
        this.throwable = null;

        errorType = ErrorType.HTTP_ERROR;
        httpErrorCategory = HttpErrorCategory.getHttpErrorCategory(response.code());
        httpCode = response.code();

        try
        {
            // Same parsing as the HttpException branch, with the same null result when any step
            // fails.
            errorBody = gson.fromJson( response.errorBody().string(), ApiErrorBody.class );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public ApiErrorBody getErrorBody()
    {
        return errorBody;
    }

    public ErrorType getErrorType()
    {
        return errorType;
    }

    public int getHttpCode()
    {
        return httpCode;
    }

    public HttpErrorCategory getHttpErrorCategory()
    {
        return httpErrorCategory;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }
    
    public void printStackTrace()
    {
        if( throwable !=null )
        {
            throwable.printStackTrace();
        }
    }
}
