package com.aldemex.fxj.event;

//客户列表变更事件
public class CustomerListChangeEvent {
}
