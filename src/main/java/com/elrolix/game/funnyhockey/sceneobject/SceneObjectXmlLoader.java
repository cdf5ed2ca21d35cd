/*
 * Builds a game scene object from an XML asset. The file is opened from the scene's assets and
 * parsed into a DOM, CSceneObject turns it into an ESceneObject, and its fields are copied onto a
 * new SceneObject. A power-of-two texture and a SpriteControllable are made from the sprite
 * section. When a body section is present, a Box2D body is created in the scene's physics world,
 * and polygon outlines are split into fixtures of at most eight vertices. Any exception is logged
 * and the object built so far is still returned, so callers always get a non-null SceneObject.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.elrolix.game.funnyhockey.LogInfo;
import com.elrolix.game.funnyhockey.entity.CSceneObject;
import com.elrolix.game.funnyhockey.entity.EEShape;
import com.elrolix.game.funnyhockey.entity.ESceneObject;
import com.elrolix.game.funnyhockey.scene.GameScene;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.w3c.dom.Document;

public class SceneObjectXmlLoader {

	/**
	 * Prepended unchanged to every path passed to Load, so a folder prefix must carry its own
	 * trailing separator; the no-argument constructor leaves it empty.
	 */
	private String mPathPrefix = "";

	public SceneObjectXmlLoader() {
	}

	public SceneObjectXmlLoader(String pPathPrefix) {
		this.mPathPrefix = pPathPrefix;
	}

	public SceneObject Load(GameScene pGameScene, String xmlFilePath) {
		String resourcePath = mPathPrefix + xmlFilePath;

		// Created before the try so it can still be returned when parsing or setup fails partway.
		SceneObject rObject = new SceneObject(pGameScene);
		PhysicsWorld physicsWorld = pGameScene.getPhysicsWorld();

		InputStream is = null;
		try {
			is = pGameScene.getAssets().open(resourcePath);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			ESceneObject eSceneObject = CSceneObject.loadESceneObject(doc.getDocumentElement());

			rObject.setName(eSceneObject.Name);
			rObject.setGroup(eSceneObject.Group);
			// A missing Type falls back to Ohters. Any other value must match a SceneObjectType
			// constant exactly, or valueOf throws and the catch ends loading with only name and
			// group set.
			if (eSceneObject.Type == null) {
				rObject.setType(SceneObjectType.Ohters);
			} else {
				rObject.setType(SceneObjectType.valueOf(eSceneObject.Type));
			}

			// texture
			TextureOptions texOpt;
			// Both options filter bilinearly; only the repeatable one wraps texture coordinates.
			if (eSceneObject.Sprite.IsRepeatable) {
				texOpt = TextureOptions.REPEATING_BILINEAR;
			} else {
				texOpt = TextureOptions.BILINEAR;
			}

			// Both sides are rounded up to powers of two by getMinFigure, so a 100 by 64 image
			// gets a 128 by 64 texture.
			Texture texture = new Texture(getMinFigure(eSceneObject.Sprite.ImageWidth),
					getMinFigure(eSceneObject.Sprite.ImageHeight), texOpt);
			SpriteControllable sprite;

			// Both branches build the same tiled region and sprite; the first only passes a 1 by 1
			// grid literally. The factory takes columns before rows.
			if (eSceneObject.Sprite.TileRows == 1 && eSceneObject.Sprite.TileColumns == 1) {
				TiledTextureRegion textureRegion = TextureRegionFactory.createTiledFromAsset(texture, pGameScene,
						eSceneObject.Sprite.ImagePath, 0, 0, 1, 1);
				sprite = new SpriteControllable(pGameScene, rObject, (int) eSceneObject.Sprite.Position.X, (int) eSceneObject.Sprite.Position.Y,
						eSceneObject.Sprite.Width, eSceneObject.Sprite.Height, textureRegion);
			} else {
				TiledTextureRegion textureRegion = TextureRegionFactory.createTiledFromAsset(texture, pGameScene,
						eSceneObject.Sprite.ImagePath, 0, 0, eSceneObject.Sprite.TileColumns, eSceneObject.Sprite.TileRows);
				sprite = new SpriteControllable(pGameScene, rObject, (int) eSceneObject.Sprite.Position.X, (int) eSceneObject.Sprite.Position.Y,
						eSceneObject.Sprite.Width, eSceneObject.Sprite.Height, textureRegion);
			}

			// The Ini values keep the loaded starting state apart from the live values set below.
			// The position is truncated to whole pixels, so 10.7 becomes 10.
			sprite.setIniLinearVelocity(new Vector2(eSceneObject.Sprite.LinearVelocity.X, eSceneObject.Sprite.LinearVelocity.Y));
			sprite.setIniPosition(new Vector2((int)eSceneObject.Sprite.Position.X, (int)eSceneObject.Sprite.Position.Y));
			sprite.setIniOrientation(eSceneObject.Sprite.Orientation);
			sprite.setRotation(eSceneObject.Sprite.Orientation);
			sprite.setIniAngularVelocity(eSceneObject.Sprite.AngularVelocity);
			sprite.setLayerIndex(eSceneObject.Sprite.LayerIndex);
			sprite.setZIndex(eSceneObject.Sprite.ZIndex);

			// The live velocities must be on the sprite before the body is built, because the
			// polygon branch copies them into its BodyDef.
			sprite.setVelocityX(eSceneObject.Sprite.LinearVelocity.X);
			sprite.setVelocityY(eSceneObject.Sprite.LinearVelocity.Y);
			sprite.setAngularVelocity(eSceneObject.Sprite.AngularVelocity);
			sprite.setScale(eSceneObject.Sprite.Scale);
			
			sprite.setCullingEnabled(true);
			rObject.setSprite(sprite);

			// Body
			if (eSceneObject.Body != null) {
				// One FixtureDef is shared by every fixture of the body; only its shape is swapped
				// per fixture.
				FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(eSceneObject.Body.Density, eSceneObject.Body.Elasticity,
						eSceneObject.Body.Friction);
				Body body;
				// The type is mapped by enum name, so each body type in the XML model must share
				// its name with a Box2D BodyType constant.
				BodyDef.BodyType bodyType = BodyDef.BodyType.valueOf(eSceneObject.Body.Type.name());

				if (eSceneObject.Body.Shape == EEShape.Box) {
					body = PhysicsFactory.createBoxBody(physicsWorld, sprite, bodyType, fixtureDef);
					rObject.setShape(ESceneObjectShape.Box);
				} else if (eSceneObject.Body.Shape == EEShape.Circle) {
					body = PhysicsFactory.createCircleBody(physicsWorld, sprite, bodyType, fixtureDef);
					rObject.setShape(ESceneObjectShape.Circle);
				} else if (eSceneObject.Body.Shape == EEShape.Polygon) {
					// Unlike the box and circle helpers, a polygon body is assembled by hand. Its
					// position is the sprite's scene center divided by 24, the same divisor
					// applied to each vertex below.
					BodyDef bodyDef = new BodyDef();
					bodyDef.type = bodyType;

					float[] centerCoordinates = sprite.getSceneCenterCoordinates();
					bodyDef.position.x = centerCoordinates[0] / 24.0f;
					bodyDef.position.y = centerCoordinates[1] / 24.0f;

					bodyDef.linearVelocity.set(sprite.getVelocityX(), sprite.getVelocityY());
					bodyDef.angularVelocity = sprite.getAngularVelocity();

					body = physicsWorld.createBody(bodyDef);

					Vector2[] vertices = null;

					// 如果Polygon或者Connected Fixture的顶点大于8根据情况需要拆分
					// TODO 目前的拆分算法有问题，应该按扇形拆，然后在衔接部位回环多取几个点完成链接
					int segmentCount = eSceneObject.Body.Vertices.length / 8;
					// The vertices are cut into consecutive runs of eight, and each run becomes
					// its own fixture, scaled by the sprite scale before the division. With 20
					// vertices, 0 to 7 and 8 to 15 become two fixtures and 16 to 19 are left for
					// the remainder step.
					for (int i = 0; i < segmentCount; i++) {
						vertices = new Vector2[8];
						for (int j = 0; j < 8; j++) {
							// Pixel to meter
							vertices[j] = new Vector2(eSceneObject.Body.Vertices[i * 8 + j].X * eSceneObject.Sprite.Scale
									/ 24.0f, eSceneObject.Body.Vertices[i * 8 + j].Y * eSceneObject.Sprite.Scale
									/ 24.0f);
						}
						PolygonShape poly = new PolygonShape();
						poly.set(vertices);
						fixtureDef.shape = poly;
						body.createFixture(fixtureDef);
						// The shape can be disposed right after createFixture because Box2D copies
						// it into the fixture.
						poly.dispose();
					}

					// The vertices left after the 8-vertex segments make one more fixture; none is
					// left when the count is a multiple of 8.
					int remainLength = eSceneObject.Body.Vertices.length % 8;
					// With 17 vertices, two runs use 0 to 15, and the single leftover vertex 16 is
					// joined by 14 and 15 to make a three-vertex fixture.
					if (remainLength > 0 && remainLength < 3 && segmentCount > 0) {
						// Fewer than 3 vertices cannot make a polygon, so the two vertices just
						// before the remainder are prepended to reach at least 3. A body of fewer
						// than 3 vertices in all gets no fixture.
						vertices = new Vector2[remainLength + 2];
						vertices[0] = new Vector2(eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength - 2].X
								* eSceneObject.Sprite.Scale / 24.0f,
								eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength - 2].Y * eSceneObject.Sprite.Scale
										/ 24.0f);
						vertices[1] = new Vector2(eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength - 1].X
								* eSceneObject.Sprite.Scale / 24.0f,
								eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength - 1].Y * eSceneObject.Sprite.Scale
										/ 24.0f);
						for (int j = 0; j < remainLength; j++) {
							vertices[j + 2] = new Vector2(eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength + j].X
									* eSceneObject.Sprite.Scale / 24.0f,
									eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength + j].Y * eSceneObject.Sprite.Scale
											/ 24.0f);
						}
						PolygonShape poly = new PolygonShape();
						poly.set(vertices);
						fixtureDef.shape = poly;
						body.createFixture(fixtureDef);
						poly.dispose();
					} else if (remainLength >= 3) {
						vertices = new Vector2[remainLength];
						for (int j = 0; j < remainLength; j++) {
							vertices[j] = new Vector2(eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength + j].X
									* eSceneObject.Sprite.Scale / 24.0f,
									eSceneObject.Body.Vertices[eSceneObject.Body.Vertices.length - remainLength + j].Y * eSceneObject.Sprite.Scale
											/ 24.0f);
						}
						PolygonShape poly = new PolygonShape();
						poly.set(vertices);
						fixtureDef.shape = poly;
						body.createFixture(fixtureDef);
						poly.dispose();
					}

					rObject.setShape(ESceneObjectShape.Polygon);
					// The object receives the vertices of the last fixture built, or null when
					// none was made.
					rObject.setVertices(vertices);

				} else {
					// Any other shape value falls back to a box body.
					body = PhysicsFactory.createBoxBody(physicsWorld, sprite, bodyType, fixtureDef);
					rObject.setShape(ESceneObjectShape.Box);
				}

				// Damping and the motor values are set the same way whichever shape branch created
				// the body.
				body.setLinearDamping(eSceneObject.Body.LinearDamping);
				body.setAngularDamping(eSceneObject.Body.AngularDamping);

				rObject.setAnchored(eSceneObject.Body.Anchored);
				rObject.setMotorSpeed(eSceneObject.Body.MotorSpeed);
				rObject.setMaxMotorTorque(eSceneObject.Body.MaxMotorTorque);
				rObject.setPhysicsBody(body);
			}

			rObject.setAiClass(pGameScene, eSceneObject.AiClassName);

			rObject.setControlClass(eSceneObject.ControlClassName);

			rObject.setItemClass(eSceneObject.ItemClassName, eSceneObject.ItemEffectiveSeconds, eSceneObject.ItemCoolDownSeconds);

			rObject.setUpdatePosition(eSceneObject.UpdatePosition);
			rObject.setUpdateRotation(eSceneObject.UpdateRotation);
			rObject.setUpdateLinearVelocity(eSceneObject.UpdateLinearVelocity);
			rObject.setUpdateAngularVelocity(eSceneObject.UpdateAngularVelocity);

			// Only reached when every step above succeeded, since any exception jumps to the
			// catch.
			rObject.mResourcePath = resourcePath;
		} catch (Exception e) {
			// Only the stack frames are logged, not the exception message; the method then goes on
			// to return the partly built object.
			for (StackTraceElement element : e.getStackTrace()) {
				Log.e(LogInfo.TAG, element.toString());
			}
		} finally {
			if (is != null) {
				try {
					// Runs whether parsing succeeded or not; a failure to close is logged and
					// otherwise ignored.
					is.close();
				} catch (IOException e) {
					Log.e(LogInfo.TAG, e.toString());
				}
			}
		}

		return rObject;
	}

	/**
	 * Returns the smallest power of two that is at least num, never below 2 because the search
	 * starts at the first power. So 100 gives 128, 128 gives 128, and 0 or 1 give 2.
	 */
	public static int getMinFigure(int num) {

		int power = 1;
		while (Math.pow(2, power) < num) {
			power++;
		}

		return (int) Math.pow(2, power);
	}
}
