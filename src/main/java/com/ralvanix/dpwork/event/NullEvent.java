package com.ralvanix.dpwork.event;

/*空事件 EventBus 注册需要至少一个订阅方法*/
public class NullEvent {
}
