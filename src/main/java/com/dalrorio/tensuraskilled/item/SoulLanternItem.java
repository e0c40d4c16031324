/*
 * Makes the Soul Lantern a GeckoLib-animated item. Its single controller loops the "idle"
 * animation with a transition length of 0, and the instance cache holds that animation state. The
 * render provider supplies a GeoItemRenderer backed by SoulLanternModel, which names the geometry,
 * texture and animation files.
 */
package com.dalrorio.tensuraskilled.item;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_756;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SoulLanternItem extends class_1792 implements GeoItem {
	/**
	 * Created once per item object and handed back by getAnimatableInstanceCache, so the
	 * controller's state is kept here.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public SoulLanternItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "controller", 0, state ->
				state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoItemRenderer<SoulLanternItem> renderer;

			@Override
			public class_756 getGeoItemRenderer() {
				// Built on first request and then reused by this provider for every later call.
				if (this.renderer == null) {
					this.renderer = new GeoItemRenderer<>(new SoulLanternModel());
				}
				return this.renderer;
			}
		});
	}
}
