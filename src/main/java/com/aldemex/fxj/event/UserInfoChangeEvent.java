/*
 * Empty event class with no fields; posting it carries only its type.
 */
package com.aldemex.fxj.event;

public class UserInfoChangeEvent {
}
