package com.aldemex.fxj.fxjlibrary.model;

/**
 * Common base of the response beans, so lists can hold beans of different kinds.
 */
public class StateBase {
}
