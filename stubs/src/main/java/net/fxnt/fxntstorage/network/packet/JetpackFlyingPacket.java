// Stand-in for the jetpack mod's packet telling the server whether the player flies and hovers.
package net.fxnt.fxntstorage.network.packet;

public record JetpackFlyingPacket(boolean flying, boolean hovering) {
}
