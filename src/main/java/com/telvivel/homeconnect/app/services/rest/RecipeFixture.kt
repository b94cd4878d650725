/*
 * Builds a fixed HTTP response for a recipe request, with a JSON body holding an array with one
 * recipe, its resources, its enrichment lists and three variants. The whole payload is one
 * compile-time string constant. `recipeResponse` encodes that string as UTF-8, adds a JSON
 * content-type header and wraps both in an `HttpResponse` with status 200. Nothing is stored
 * between calls, so the method needs no setup and can be called any number of times, in any order.
 */
package com.telvivel.homeconnect.app.services.rest

import com.telvivel.homeconnect.app.services.http.HttpResponse
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.MapUtils
import kotlin.jvm.JvmStatic

/**
 * A Kotlin `object` is a single instance created on first use; it holds only the constant below,
 * so every caller reads the same payload.
 */
object RecipeFixture {

    /**
     * The shape here is what a parser of recipe responses must accept: the top level is an array,
     * `title`, `description` and `comment` wrap their text in a `format` field, image resources
     * carry a `locale` of null, and each variant's `characteristics` is an array of arrays of
     * property/value pairs whose `value` is itself a list (for example, two entries under one
     * property in the second variant). The `end` value equals `Long.MAX_VALUE`, so it must be read
     * into a 64-bit long; an `Int` or a wider literal would overflow. Because a `const val` cannot
     * call `trimIndent`, the body keeps its leading newline and indentation, which JSON parsers
     * skip as whitespace.
     */
    private const val recipeJson = """
            [
              {
                "sourceId": "1cf19c7b-c1e6-423d-aae3-5167c4a44c3a",
                "contextType": "Recipe",
                "modified": 13945414,
                "start": 1493589600,
                "end": 9223372036854775807,
                "title": {
                  "format": "Risotto"
                },
                "description": {
                  "format": "A tasty risotto with onions."
                },
                "resources": [
                  {
                    "kind": "localizationFile",
                    "locale": "de",
                    "technicalType": "application/vnd.bsh.po.v1+json",
                    "url": "https://localization.example/localize?source=1cf19c7b-c1e6-423d-aae3-5167c4a44c3b&language=de-DE&format=json"
                  },
                  {
                    "kind": "localizationFile",
                    "locale": "de-DE",
                    "technicalType": "application/vnd.bsh.po.v1+json",
                    "url": "https://localization.example/localize?source=1cf19c7b-c1e6-423d-aae3-5167c4a44c3b&language=de-DE&format=po"
                  },
                  {
                    "kind": "localizationFile",
                    "locale": "de-AT",
                    "technicalType": "application/vnd.bsh.po.v1+json",
                    "url": "https://localization.example/localize?source=1cf19c7b-c1e6-423d-aae3-5167c4a44c3b&language=de-AT&format=json"
                  },
                  {
                    "kind": "previewImage",
                    "locale": null,
                    "technicalType": "image/png",
                    "url": "https://s3.eu-central-1.amazonaws.com/cdr-contents-all/recipe_22442_preview.jpg"
                  },
                  {
                    "kind": "detailImage",
                    "locale": null,
                    "technicalType": "image/png",
                    "url": "https://s3.eu-central-1.amazonaws.com/cdr-contents-all/recipe_22442_detail.jpg"
                  }
                ],
                "enrichment": [
                  {
                    "name": "categories",
                    "items": [
                      "sidedish.rice",
                      "sidedish",
                      "starter",
                      "vegetarian"
                    ]
                  },
                  {
                    "name": "keywords",
                    "items": [
                      "rice",
                      "salt"
                    ]
                  },
                  {
                    "name": "productTypes",
                    "items": [
                      "CookProcessor",
                      "Oven"
                    ]
                  }
                ],
                "variants": [
                  {
                    "variantId": "e7d3d586-e69c-4659-9368-28554d137774",
                    "comment": {
                      "format": "Optimized for steam."
                    },
                    "deployment": {
                      "state": "draft",
                      "modified": 139454146757881
                    },
                    "enrichment": [
                      {
                        "name": "keywords",
                        "items": [
                          "steam"
                        ]
                      }
                    ],
                    "characteristics": [
                      [
                        {
                          "property": "DeviceType",
                          "value": [
                            "Oven"
                          ]
                        },
                        {
                          "property": "Series",
                          "value": [
                            "EOX5"
                          ]
                        }
                      ]
                    ],
                    "resources": [
                      {
                        "kind": "localizationFile",
                        "locale": "de-DE",
                        "technicalType": "application/vnd.bsh.po.v1+json",
                        "url": "files/..."
                      }
                    ],
                    "source": {
                      "kind": "detailBody",
                      "locale": "de-DE",
                      "technicalType": "application/vnd.bsh.guidedrecipe.v1+json",
                      "url": "files/e7d3d586-e69c-4659-9368-28554d137774"
                    }
                  },
                  {
                    "variantId": "e7d3d586-e69c-4659-9368-28554d137774",
                    "comment": {
                      "format": "4 Servings."
                    },
                    "deployment": {
                      "state": "draft",
                      "modified": 139454146757881
                    },
                    "enrichment": [
                      {
                        "name": "numberOfServings",
                        "items": [
                          "4"
                        ]
                      }
                    ],
                    "characteristics": [
                      [
                        {
                          "property": "DeviceType",
                          "value": [
                            "CookProcessor"
                          ]
                        },
                        {
                          "property": "Series",
                          "value": [
                            "CPSM1"
                          ]
                        },
                        {
                          "property": "Beheizungsarten",
                          "value": [
                            "Unterhitze",
                            "Umluftgrill"
                          ]
                        }
                      ]
                    ],
                    "resources": [
                      {
                        "kind": "localizationFile",
                        "locale": "de-DE",
                        "technicalType": "application/vnd.bsh.po.v1+json",
                        "url": "files/..."
                      }
                    ],
                    "source": {
                      "kind": "detailBody",
                      "locale": "de-DE",
                      "technicalType": "application/vnd.bsh.guidedrecipe.v1+json",
                      "url": "https://s3.static.server/files/e7d3d586-e69c-4659-9368-28554d137774"
                    }
                  },
                  {
                    "variantId": "e7d3d586-e69c-4659-9368-2854564651",
                    "comment": {
                      "format": "8 Servings."
                    },
                    "deployment": {
                      "state": "draft",
                      "modified": 139454146757881
                    },
                    "enrichment": [
                      {
                        "name": "numberOfServings",
                        "items": [
                          "8"
                        ]
                      }
                    ],
                    "characteristics": [
                      [
                        {
                          "property": "DeviceType",
                          "value": [
                            "CookProcessor"
                          ]
                        },
                        {
                          "property": "Series",
                          "value": [
                            "CPSM1"
                          ]
                        }
                      ]
                    ],
                    "resources": [
                      {
                        "kind": "localizationFile",
                        "locale": "de-DE",
                        "technicalType": "application/vnd.bsh.po.v1+json",
                        "url": "files/..."
                      }
                    ],
                    "source": {
                      "kind": "detailBody",
                      "locale": "de-DE",
                      "technicalType": "application/vnd.bsh.guidedrecipe.v1+json",
                      "url": "https://s3.static.server/files/e7d3d586-e69c-4659-9368-2854564651"
                    }
                  }
                ]
              }
            ]
            """

    @JvmStatic
    fun recipeResponse(): HttpResponse {
        // Header values are typed as lists of strings, so the single content type is wrapped in a
        // list before it is paired with the `Content-Type` key.
        val headers = MapUtils.mapOf<String, List<String>>("Content-Type", ListUtils.listOf("application/json"))
        // `toByteArray` returns a new array on every call, so a caller that changes the bytes of
        // one response does not affect the body of later responses. UTF-8 keeps any non-ASCII text
        // in the payload readable after encoding.
        val body = recipeJson.toByteArray(Charsets.UTF_8)
        // Status 200 with the JSON body makes this response look like a successful fetch of
        // recipes to whatever consumes it; the second and fifth arguments are passed as null.
        return HttpResponse.create(200, headers, null, body, null)
    }
}
