package com.renlalio.avorl;

/**
 * Details that come with a task's result to the app's onResult.
 */
public class ResultInfo {
}
