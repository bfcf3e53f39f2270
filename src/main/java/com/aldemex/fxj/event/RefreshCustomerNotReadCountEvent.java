/*
 * Empty event class; only its type carries meaning when posted.
 */
package com.aldemex.fxj.event;

public class RefreshCustomerNotReadCountEvent {
}
