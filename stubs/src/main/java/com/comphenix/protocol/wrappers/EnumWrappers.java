// Stand-in for ProtocolLib's EnumWrappers (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol.wrappers;

public abstract class EnumWrappers {

    public enum ItemSlot {
        MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
    }
}
