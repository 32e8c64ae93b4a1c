// Stand-in for the maker's SDK (com.zsxf.framework): result of AlipayUtils.startPay.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {

    void success(Object data);

    void error(Object data);
}
