/*
 * Spring configuration whose component scan under im.qingtui.qbee.open registers this module's
 * controller, filter and service beans.
 */
package im.qingtui.qbee.open.platform.third.token.filter.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(value = {"im.qingtui.qbee.open.*"})
public class QBeeOpSDKAutoConfiguration {
}
