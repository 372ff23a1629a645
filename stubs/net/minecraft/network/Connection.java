// Stand-in for Minecraft's net.minecraft.network.Connection, written from the mod's callers.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.PacketFlow;

/** A network connection handler; packets sent through it are kept in a list (no real socket). */
public class Connection extends ChannelInboundHandlerAdapter {
    private final PacketFlow receiving;
    private final List<Object> sent = new ArrayList<>();
    private Channel channel;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        this.channel = ctx.channel();
    }

    public PacketFlow getReceiving() { return receiving; }
    public PacketFlow getSending() { return receiving.getOpposite(); }
    public Channel channel() { return channel; }
    public boolean isConnected() { return channel != null && channel.isOpen(); }
    /**
     * Always true here; Minecraft checks for a local in-memory channel.
     */
    public boolean isMemoryConnection() { return true; }

    public void send(Object packet) { sent.add(packet); }
    public List<Object> sentPackets() { return sent; }

    public void disconnect(Object reason) {
        if (channel != null) channel.close();
    }
}
