/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

import im.qingtui.qbee.open.platfrom.base.model.enums.RequestTypeEnum;
import im.qingtui.qbee.open.platfrom.base.model.param.http.RequestParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Reads the host application's settings from its Spring Environment, which it is handed as a bean.
 */
@Component
public class ConfigUtils implements EnvironmentAware {

    private static Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        ConfigUtils.environment = environment;
    }

    /**
     * The host's setting of that name, or null when it has none.
     */
    public static String getValue(String key) {
        return environment.getProperty(key);
    }

    /**
     * One RequestParam of the given type for each non-null field of the bean, named as the field.
     */
    public static List<RequestParam> beanToRequestParam(Object bean, RequestTypeEnum type) throws IllegalAccessException {
        List<RequestParam> requestParamList = new ArrayList<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value != null) {
                requestParamList.add(new RequestParam(field.getName(), String.valueOf(value), type));
            }
        }
        return requestParamList;
    }
}
