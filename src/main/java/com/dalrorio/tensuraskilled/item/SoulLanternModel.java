/*
 * Gives GeckoLib fixed model, texture and animation locations in the tensura_skilled namespace;
 * every getter ignores the animatable passed in, so all lanterns share the same assets.
 */
package com.dalrorio.tensuraskilled.item;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class SoulLanternModel extends GeoModel<SoulLanternItem> {
	private static final class_2960 MODEL = class_2960.method_60655(
			"tensura_skilled", "geo/soul_lantern.geo.json");
	private static final class_2960 TEXTURE = class_2960.method_60655(
			"tensura_skilled", "textures/item/soul_lantern.png");
	private static final class_2960 ANIMATION = class_2960.method_60655(
			"tensura_skilled", "animations/soul_lantern.animation.json");

	@Override
	public class_2960 getModelResource(SoulLanternItem animatable) {
		return MODEL;
	}

	@Override
	public class_2960 getTextureResource(SoulLanternItem animatable) {
		return TEXTURE;
	}

	@Override
	public class_2960 getAnimationResource(SoulLanternItem animatable) {
		return ANIMATION;
	}
}
