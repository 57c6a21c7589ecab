// Stand-in for HMS's pay signing: it builds the text the real service would sign; no signing is rebuilt.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
	// The request's non-empty fields as name=value pairs, sorted by name and joined by '&'.
	public static String calculateSignString(PayReq request, String privateKey) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		try {
			for (Field f : PayReq.class.getFields()) {
				Object value = f.get(request);
				if (value != null && !value.toString().isEmpty()) {
					fields.put(f.getName(), value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	public static boolean checkSign(PayResultInfo info, String publicKey) {
		return false;
	}
}
