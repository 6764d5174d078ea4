package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** The push broker: a real MQTT broker (Moquette) on 127.0.0.1, in memory, open to any client. */
public class PushBroker {
	private final Server server = new Server();
	/** The topic of every subscription made, in order. */
	public final List<String> subscriptions = new CopyOnWriteArrayList<String>();

	PushBroker(int port) throws IOException {
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", String.valueOf(port));
		config.setProperty("websocket_port", "disabled");
		config.setProperty("persistence_enabled", "false");
		config.setProperty("allow_anonymous", "true");
		server.startServer(new MemoryConfig(config));
		server.addInterceptHandler(new AbstractInterceptHandler() {
			public String getID() {
				return "subscriptions";
			}

			public void onSubscribe(InterceptSubscribeMessage message) {
				subscriptions.add(message.getTopicFilter());
			}

			public void onSessionLoopError(Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/** Publishes a UTF-8 text on the topic (QoS 0), as the news service's own client. */
	public void publish(String topic, String text) {
		server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
				.qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(StubServers.utf8(text))).build(), "news");
	}

	void stop() {
		server.stopServer();
	}
}
