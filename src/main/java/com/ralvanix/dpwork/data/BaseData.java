package com.ralvanix.dpwork.data;

import java.io.Serializable;

/*页面与弹窗之间传递的数据*/
public interface BaseData extends Serializable {
}
