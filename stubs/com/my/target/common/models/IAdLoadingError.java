// Stand-in for myTarget's loading error.
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
